package ru.privatix.lifenews.views.fragments

/**
 * When vis is true, the actions of the first two sections (Yandex, VK) are disabled. When it is
 * false, they are enabled.
 */
internal suspend fun SettingsSafetyFragment.updateEnabledState(vis: Boolean) {
    binding.yandexRow.action.isEnabled = vis.not()
    binding.vkRow.action.isEnabled = vis.not()
}
