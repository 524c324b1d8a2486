package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.views.custom.FlexibleSwitch

// Возвращает тумблер биометрии в состояние, соответствующее значению в AppSettings.
internal class SettingsSafetyBiometrySync(
    private val fragment: SettingsSafetyFragment,
) : () -> Unit {
    /**
     * The switch is checked exactly when encryptedPin is non-empty. Nothing is
     * written back to AppSettings.
     */
    override fun invoke() {
        val checked = !AppSettings.encryptedPin.isEmpty()
        (fragment.binding.biometryRow.biometrySwitch as FlexibleSwitch).setChecked(checked)
    }
}
