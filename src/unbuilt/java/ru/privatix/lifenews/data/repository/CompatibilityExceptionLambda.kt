/*
 * Asks BiometricManager, built from the owner's fragment activity, whether the owner's allowed
 * authenticators can authenticate, then maps the returned status code to a BiometryAuthFailure
 * through fromErrorCode.
 */
package ru.privatix.lifenews.data.repository

import androidx.biometric.BiometricManager
import ru.privatix.lifenews.repositories.BiometryAuthFailure

private class CompatibilityExceptionLambda(private val owner: BiometryAuthManagerImpl) : () -> BiometryAuthFailure {
    override fun invoke(): BiometryAuthFailure {
        val biometricManager = BiometricManager.from(owner.getFragmentActivity())
        val error = biometricManager.canAuthenticate(owner.allowedAuthenticators)
        return owner.fromErrorCode(error)
    }
}
