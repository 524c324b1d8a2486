/*
 * Connects the androidx BiometricPrompt callbacks to the app. A failure becomes an AuthFailure
 * that is pushed through BiometryAuthManagerImpl.emitResult. A success only runs the supplied
 * no-argument function and never touches the manager.
 */
package ru.privatix.lifenews.domain.api;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl;
import ru.privatix.lifenews.repositories.BiometryAuthFailure;

public final class BiometricAuthCallback2 extends BiometricPrompt.AuthenticationCallback {

    /**
     * Runs once per successful authentication; it receives no data from the AuthenticationResult.
     */
    public final Function0 onSuccess;

    /**
     * Receives every error outcome, whether a cancel or any other failure, through emitResult.
     */
    public final BiometryAuthManagerImpl manager;

    public BiometricAuthCallback2(Function0 noArgFunction, BiometryAuthManagerImpl biometryAuthManagerImpl) {
        this.manager = biometryAuthManagerImpl;
        this.onSuccess = noArgFunction;
    }

    /**
     * errString is null-checked before the super call, so a null message throws before any result
     * reaches the manager.
     */
    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        super.onAuthenticationError(errorCode, errString);
        BiometryAuthManagerImpl biometryAuthManagerImpl = this.manager;
        // A cancel is reported as USER_CANCELLED with no message. Any other code is reported as
        // OTHER and carries the error text.
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
            biometryAuthManagerImpl.emitResult(new AuthFailure(BiometryAuthFailure.USER_CANCELLED, null));
        } else {
            biometryAuthManagerImpl.emitResult(new AuthFailure(BiometryAuthFailure.OTHER, errString.toString()));
        }
    }

    /**
     * The result object is only null-checked and passed to super, so the caller learns of success
     * solely through onSuccess.
     */
    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        Intrinsics.checkNotNullParameter(authenticationResult, "result");
        super.onAuthenticationSucceeded(authenticationResult);
        this.onSuccess.invoke();
    }
}
