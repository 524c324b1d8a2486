package ru.privatix.lifenews.views.fragments

import android.widget.ImageView
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl

/**
 * Toggles the masked state of the history content.
 *
 * Masking happens right away. Unmasking goes through biometric authentication, unless
 * the biometry manager already reports a failure in `compatibilityException`, in which
 * case the content is unmasked without prompting.
 */
internal class MaskedToggleAction(private val fragment: HistoryPopupFragment) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        if (!fragment.masked) {
            fragment.masked = true
            fragment.setupContent()
        } else if ((fragment.biometryAuthManager as BiometryAuthManagerImpl).compatibilityException.value != null) {
            fragment.masked = false
            fragment.setupContent()
        } else {
            (fragment.biometryAuthManager as BiometryAuthManagerImpl).authenticateIfExpired(
                ResetMaskedAction(
                    fragment
                )
            )
        }
    }
}
