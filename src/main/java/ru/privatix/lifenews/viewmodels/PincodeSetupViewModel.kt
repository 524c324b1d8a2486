/*
 * Runs PIN setup and PIN verification for a screen, each as a coroutine in viewModelScope that
 * raises loading, does its network work, emits a success or failure result to its shared flow and
 * then lowers loading. setPincode stores the PIN through the auth manager, fetches the profile
 * with the saved API token, caches it and clears the stored encrypted PIN. verifyPincode only asks
 * the API client to check the PIN. Both share one loading flag.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.await
import ru.privatix.lifenews.data.repository.AuthManagerImpl
import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthRepository
import ru.privatix.lifenews.domain.api.CredentialResult
import ru.privatix.lifenews.domain.api.CredentialSuccess
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import ru.privatix.lifenews.domain.api.Failure
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.models.ValidityResponse

class PincodeSetupViewModel(authManager: AuthManagerImpl = AuthManagerImpl(FirebaseAuthManagerImpl())) : ViewModel() {

    private val repository = authManager

    val loading = MutableStateFlow(false)

    /**
     * With no replay or buffer, a result emitted while nothing collects is dropped.
     */
    private val verifyResults = MutableSharedFlow<CredentialResult<Pair<ValidityResponse, String>>>()
    val verifyResultFlow = verifyResults

    private val setPinResults = MutableSharedFlow<CredentialResult<Boolean>>()
    val setPinResultFlow = setPinResults

    fun setPincode(pincode: String) {
        viewModelScope.launch {
            loading.emit(true)

            try {
                // getOrThrow turns a failed Result into an exception, so the catch handles it like
                // a network error and the profile is fetched only after the PIN is stored.
                repository.setPincode(pincode).getOrThrow()
                val profile = ApiClient.api.getProfile("Bearer ${AppSettings.apiToken}").await()
                ProfileCache.save(profile)
                AppSettings.encryptedPin = ""
                setPinResults.emit(CredentialSuccess(true))
            } catch (e: Exception) {
                // A new Exception is recorded with the original message and cause, so its stack
                // trace starts here.
                ErrorReporter.getInstance().recordException(Exception(e.message, e.cause))

                setPinResults.emit(Failure(e))
            }
            loading.emit(false)

        }
    }

    fun verifyPincode(pincode: String) {
        viewModelScope.launch {
            loading.emit(true)
            try {
                // await suspends on the Retrofit call and throws HttpException for a non-2xx
                // reply, which becomes a Failure.
                val response = ApiClient.verifyPincode(pincode).await()
                // The entered PIN is paired with the response so collectors get both.
                verifyResults.emit(CredentialSuccess(Pair(response, pincode)))
            } catch (e: Exception) {
                verifyResults.emit(Failure(e))
            }
            loading.emit(false)
        }
    }
}
