/*
 * Drives linking and unlinking of sign-in providers for the current account and reports progress
 * to the UI. Each action launches a coroutine in viewModelScope that sets the shared loading flag,
 * calls the repository, and clears the flag once the call returns. The Google, Apple and unlink
 * calls turn the returned Result into a ReauthenticateResult on linkResultsFlow, while the VK and
 * Yandex calls only toggle loading. Custom-provider linking caches the returned profile on success
 * and reports only the 409 case.
 */
package ru.privatix.lifenews.viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.privatix.lifenews.data.repository.LinkAuthProviderManagerImpl
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.NoPhoneReason
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.models.AuthProviderModel
import ru.privatix.lifenews.repositories.LinkAuthProviderStatus

class LinkAuthProviderViewModel(private val repository: LinkAuthProviderManagerImpl = LinkAuthProviderManagerImpl()) : ViewModel() {
    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    /**
     * Built with no replay and no buffer, so a result emitted while nobody collects is dropped
     * rather than kept for a later collector.
     */
    private val linkResults = MutableSharedFlow<ReauthenticateResult>()
    val linkResultsFlow = linkResults.asSharedFlow()

    fun findProviderModel(providerId: String): AuthProviderModel? {
        val linkedProviderIds = repository.auth.currentUser?.providerData?.map {
            AuthProviderModel(
                providerId = it.providerId, uid = it.uid, email = it.email, displayName = it.displayName
            )
        } ?: emptyList()
        // Profile providers come first, so when both sources hold the same providerId the cached
        // profile entry is returned. The result is null when neither source matches, for example
        // when there is no signed-in user and no cached profile.
        return (AppSettings.userProfileModel?.authProviderList.orEmpty() + linkedProviderIds).firstOrNull {
            it.providerId == providerId
        }
    }

    fun vkBrowserSignIn(activity: Activity){
        viewModelScope.launch {
            mutableLoading.emit(true)
            repository.signInWithVk(activity)
            mutableLoading.emit(false)
        }
    }

    fun googleBrowserSignIn(activity: Activity){
        viewModelScope.launch {
            mutableLoading.emit(true)
            val result = repository.signInWithGoogle(activity)
            // A null exception means the Result succeeded and maps to ReauthenticateSuccess with
            // LINKED status; any throwable becomes a Failure2 through ErrorType.from.
            result.exceptionOrNull().let {
                linkResults.emit(
                    it?.let {
                        Failure2(ErrorType.from(it))
                    } ?: ReauthenticateSuccess(LinkAuthProviderStatus.LINKED)
                )
            }
            mutableLoading.emit(false)
        }
    }

    fun yandexBrowserSignIn(activity: Activity){
        viewModelScope.launch {
            mutableLoading.emit(true)
            repository.signInWithYandex(activity)
            mutableLoading.emit(false)
        }
    }

    fun appleBrowserSignIn(activity: Activity){
        viewModelScope.launch {
            mutableLoading.emit(true)
            val result = repository.signInWithApple(activity)
            result.exceptionOrNull().let { error ->
                linkResults.emit(
                    error?.let {
                        Failure2(ErrorType.from(it))
                    } ?: ReauthenticateSuccess(LinkAuthProviderStatus.LINKED)
                )
            }
            mutableLoading.emit(false)
        }
    }

    fun unlinkWithProviderId(providerId: String){
        viewModelScope.launch {
            mutableLoading.emit(true)
            // Uses the same mapping as the sign-in methods: a null exception emits
            // ReauthenticateSuccess, and anything else emits a Failure2 built from the error.
            repository.unlinkProvider(providerId).exceptionOrNull().let { error ->
                linkResults.emit(error?.let { Failure2(ErrorType.from(it)) } ?: ReauthenticateSuccess(LinkAuthProviderStatus.LINKED))
            }
            mutableLoading.emit(false)
        }
    }

    /**
     * Returns the launched Job, so callers can wait on or cancel the link.
     */
    fun linkCustomAuthProvider(provider: String, code: String, deviceId: String?) = viewModelScope.launch {
        mutableLoading.emit(true)
        // On success the returned profile goes to ProfileCache and nothing is emitted on
        // linkResults. Failures other than HTTP 409 emit nothing either, so in that case the UI
        // only sees loading switch off.
        repository.linkCustomProvider(provider,code,deviceId).fold(
            onSuccess = {
                ProfileCache.save(it)
            },
            onFailure = {throwable ->
                // 409 Conflict: the account cannot be linked without a phone
                if(throwable is HttpException && throwable.code() == 409){
                    linkResults.emit(Failure2(NoPhoneReason))
                }
            }
        )
        mutableLoading.emit(false)
    }
}
