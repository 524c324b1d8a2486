/*
 * Reacts to a PIN-code verification result: the PIN sheet's loading state is cleared first, then
 * an HTTP 429 failure closes the sheet with a toast, and a success marked valid stores the
 * returned temporary token and turns loading back on.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.Toast
import retrofit2.HttpException
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.models.ValidityResponse
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.DeepLinkResult
import ru.privatix.lifenews.domain.api.Failure

internal fun SettingsSafetyFragment.handlePincodeResult(result: DeepLinkResult) {
    val visiblePincode = visiblePincodeFragment
    // Runs for every result, so the spinner stops even when no branch below matches.
    visiblePincode?.toggleLoadingStateDebounced(false)
    if (result is Failure) {
        val exception = result.exception
        // Non-HTTP failures and other status codes only end the loading state.
        if (exception is HttpException) {
            // Too many attempts: close the sheet and ask the user to retry later
            if (exception.code() == 429) {
                visiblePincodeFragment?.dismiss()
                Toast.makeText(
                    requireContext(),
                    "Превышено количество попыток. Пожалуйста, повторите попытку позже",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    } else if (result is CredentialSuccess<*>) {
        val (response, tempToken) = result.data as Pair<ValidityResponse, String>
        // A null or false validity is treated as invalid and leaves the sheet open.
        if (response.isValid == true) {
            (biometryAuthManager as BiometryAuthManagerImpl).storePincodeSecurely(tempToken)
            visiblePincodeFragment?.toggleLoadingStateDebounced(true)
        }
    }
}
