package ru.privatix.lifenews.views.fragments

import android.widget.Toast
import retrofit2.HttpException
import ru.privatix.lifenews.data.repository.BiometryAuthRepository
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.DeepLinkResult
import ru.privatix.lifenews.domain.api.Failure

internal fun SettingsSafetyFragment.handlePincodeResult(result: DeepLinkResult) {
    val visiblePincode = getVisiblePincodeFragment()
    // Loading is cleared for every result, so a failure other than 429 leaves the sheet open and
    // idle.
    visiblePincode?.toggleLoadingState(false)
    if (result is Failure) {
        val exception = result.exception
        if (exception is HttpException) {
            // Too many attempts: close the sheet and ask the user to retry later
            if (exception.code() == 429) {
                getVisiblePincodeFragment()?.dismiss()
                Toast.makeText(
                    requireContext(),
                    "Превышено количество попыток. Пожалуйста, повторите попытку позже",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    } else if (result is CredentialSuccess) {
        val (response, tempToken) = result.data
        // A null isValid counts as invalid, so no token is saved.
        if (response.isValid == true) {
            (biometryAuthManager as BiometryAuthRepository).saveToken(tempToken)
            // Loading is shown again only after the token is saved.
            getVisiblePincodeFragment()?.toggleLoadingState(true)
        }
    }
}
