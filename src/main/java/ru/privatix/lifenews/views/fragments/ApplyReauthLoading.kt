/*
 * Pushes the reauthentication loading flag to any open confirmation sheet.
 */
package ru.privatix.lifenews.views.fragments

internal fun SettingsSafetyFragment.applyReauthLoading(loading: Boolean) {
    smsConfirmFragment?.setLoading(loading)
    visibleMagicLinkFragment?.showLoading(loading)
}
