package ru.privatix.lifenews.views.fragments

/**
 * Clears the masked state after biometric authentication and rebuilds the content.
 */
internal class ResetMaskedAction(private val fragment: HistoryPopupFragment) : () -> Unit {
    override fun invoke() {
        fragment.masked = false
        fragment.setupContent()
    }
}
