/*
 * Reacts to biometry authentication outcomes while the fragment is started, closing the PIN-code
 * dialog or explaining the failure. Every result from the manager's result flow first turns off
 * the dialog's loading state. A success or a user cancellation then dismisses the dialog at once.
 * Any other biometry failure shows a non-cancelable alert with the manager's message and dismisses
 * the dialog only once that alert closes.
 */
package ru.privatix.lifenews.views.fragments

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.privatix.lifenews.R
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.domain.api.AuthFailure
import ru.privatix.lifenews.domain.api.AuthSuccess
import ru.privatix.lifenews.repositories.BiometryAuthFailure

/**
 * Observes the outcome of a biometry authentication triggered from the PIN-code dialog.
 */
internal suspend fun SettingsSafetyFragment.observeBiometryResults() {
    // launchIn(this) ties the collector to this scope, so it is cancelled when the fragment falls
    // below STARTED and relaunched when it returns.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // The cast requires the manager to be the implementation class; any other type throws
        // ClassCastException.
        val impl = biometryAuthManager as BiometryAuthManagerImpl
        impl.resultFlow.onEach { result ->
            visiblePincodeFragment?.toggleLoadingStateDebounced(false)
            if (result is AuthSuccess) {
                visiblePincodeFragment?.dismiss()
            } else if (result is AuthFailure) {
                when (val failure = result.failure as BiometryAuthFailure) {
                    BiometryAuthFailure.USER_CANCELLED -> {
                        visiblePincodeFragment?.dismiss()
                    }
                    else -> {
                        val msg = impl.getFailureMessage(failure)
                        AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                            .setTitle("Использование биометрии недоступно")
                            .setMessage(msg)
                            .setPositiveButton("ОК") { _, _ -> }
                            .setOnDismissListener {
                                // The alert cannot be cancelled by back or outside taps, so the
                                // PIN dialog closes only after the user leaves the alert.
                                visiblePincodeFragment?.dismiss()
                            }
                            .setCancelable(false)
                            .create()
                            .show()
                    }
                }
            }
        }.launchIn(this)
    }
}
