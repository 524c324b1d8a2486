package ru.privatix.lifenews.domain.api

import androidx.biometric.BiometricPrompt
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.repositories.BiometryAuthFailure

/**
 * The prompt callback of BiometryAuthManagerImpl.showPrompt: a pass hands the cipher that the prompt
 * unlocked to [onCipher]; an error is reported like BiometricAuthCallback2 does (10: the user cancelled).
 */
class BiometricAuthCallback(
    private val manager: BiometryAuthManagerImpl,
    private val onCipher: (javax.crypto.Cipher) -> Unit
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) manager.emitResult(AuthFailure(BiometryAuthFailure.USER_CANCELLED, null))
        else manager.emitResult(AuthFailure(BiometryAuthFailure.OTHER, errString.toString()))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        result.cryptoObject?.cipher?.let(onCipher)
    }
}
