package ru.privatix.lifenews.views.fragments

/**
 * When vis is true, both section actions are disabled. When it is false, they are enabled.
 */
internal suspend fun SettingsSafetyFragment.updateEnabledState(vis: Boolean) {
    binding.firstSection.actionView.isEnabled = vis.not()
    binding.secondSection.actionView.isEnabled = vis.not()
}
