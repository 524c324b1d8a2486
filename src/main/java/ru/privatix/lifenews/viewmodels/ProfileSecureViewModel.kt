/*
 * Backs a profile security screen: it applies a verified phone credential, sends an email sign-in
 * link, refreshes the cached profile and patches phone or email on the server. Every action runs
 * in viewModelScope, and successful profile responses are written to ProfileCache. Results reach
 * the UI through three flows: loading for progress, emailResults for the sign-in link and events
 * for profile patches. Phone changes start only after launchPhoneAuthStatusCollector is called; it
 * listens on AuthStatusSink and writes its outcome back into that same sink.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.await
import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl
import ru.privatix.lifenews.data.repository.ProfileManagerImpl
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthActions
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.AuthStatusUnknown
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.PhoneAuthVerified
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.domain.api.ProfileManager
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import com.google.firebase.auth.PhoneAuthCredential as hz1
import ru.privatix.lifenews.domain.api.usecases.PatchProfileSecureError
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.views.fragments.RequisiteType

class ProfileSecureViewModel(repository: ProfileManagerImpl = ProfileManagerImpl(FirebaseAuthManagerImpl())) : ViewModel(),
    AuthActions {
    private val repository: ProfileManager = repository

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    /**
     * Carries ReauthenticateSuccess(requisiteType) or Failure2(PatchProfileSecureError) from
     * updateProfile; with no replay, anything emitted while nobody collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<Any>()
    val events: SharedFlow<Any> = mutableEvents

    private val mutableEmailResults = MutableSharedFlow<ReauthenticateResult>()
    val emailResults = mutableEmailResults.asSharedFlow()

    /**
     * Any exception, including the one getOrThrow raises for a failed Result, becomes Failure2;
     * the cache is saved before success is reported.
     */
    private suspend fun updatePhoneNumber(credential: hz1): ReauthenticateResult {
        return try {
            val profileModel = repository.updatePhoneNumber(credential).getOrThrow()
            ProfileCache.save(profileModel)
            ReauthenticateSuccess(Unit)
        } catch (e: Exception) {
            Failure2(ErrorType.from(e))
        }
    }

    override fun launchPhoneAuthStatusCollector() {
        viewModelScope.launch {
            // Only successes carrying PhoneAuthVerified pass the filter. The statuses this
            // collector emits itself are AuthStatusUnknown or Failure2, so they never re-enter it.
            // Each event runs in its own coroutine so a slow update does not block collection.
            AuthStatusSink.flow.mapNotNull { (it as? ReauthenticateSuccess)?.data as? PhoneAuthVerified }.onEach { event ->
                viewModelScope.launch {
                    // A successful update is reported as a new status, a failure is passed on as is
                    val status = when (val result = updatePhoneNumber(event.credential)) {
                        is ReauthenticateSuccess -> ReauthenticateSuccess(AuthStatusUnknown)
                        is Failure2 -> result
                    }

                    AuthStatusSink.emit(status)
                }
            }.launchIn(this)
        }
    }

    fun launchEmailConfirmationFlow(email: String) {
        viewModelScope.launch {
            // Loading stays true until the result has been emitted to emailResults.
            mutableLoading.value = true
            val result: ReauthenticateResult =
                repository.sendSignInLink(email).fold(
                    onSuccess = { ReauthenticateSuccess(Unit) },
                    onFailure = { Failure2(ErrorType.from(it)) },
                )
            mutableEmailResults.emit(result)
            mutableLoading.value = false
        }
    }

    fun syncProfileSecure() {
        viewModelScope.launch {
            // A failed sync leaves the cache unchanged and reports nothing.
            repository.syncProfile().getOrNull()?.let(ProfileCache::save)
        }
    }

    @Suppress("SwallowedException")
    fun updateProfile(profile: ProfileModel, requisiteType: RequisiteType) {
        viewModelScope.launch {
            mutableLoading.emit(true)
            try {
                // A missing token throws here and is caught below, ending as ERR_OTHER.
                val token = AppSettings.apiToken!!
                // Only attributes that are set go into the request
                val params = HashMap<String, Any>()
                // For example, a profile with a phone and a null email produces only the
                // user[phone] entry.
                for ((key, value) in listOf("user[phone]" to profile.phone, "user[email]" to profile.email)) {
                    if (value != null) {
                        params[key] = value
                    }
                }
                val requestModel = ApiClient.requestBuilder.patchProfile(token, params)
                val profileModel = requestModel.await()
                ProfileCache.save(profileModel)
                mutableEvents.emit(ReauthenticateSuccess(requisiteType))
            } catch (ex: Exception) {
                // Non-HTTP exceptions give a null code and fall through to ERR_OTHER. A 409 is
                // reported as the requisite under edit being unavailable, and the phone case
                // carries the rejected number in data.
                val error = when ((ex as? HttpException)?.code()) {
                    409 -> when (requisiteType) {
                        RequisiteType.EMAIL -> PatchProfileSecureError.ERR_EMAIL_UNAVAILABLE
                        RequisiteType.PHONE -> PatchProfileSecureError.ERR_PHONE_UNAVAILABLE.apply {
                            data = profile.phone
                        }
                    }
                    422 -> PatchProfileSecureError.ERR_INVALID_ATTRIBUTES
                    else -> PatchProfileSecureError.ERR_OTHER
                }
                mutableEvents.emit(Failure2(error))
            }
            // Both paths end here because every exception is caught, so loading is always reset.
            mutableLoading.emit(false)
        }
    }
}
