package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.data.repository.LinkPhoneManagerImpl
import ru.privatix.lifenews.domain.api.AccountCredential
import ru.privatix.lifenews.domain.api.AuthActions
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.CredentialReceived
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.LinkPhoneManager
import ru.privatix.lifenews.domain.api.NoPhoneReason
import ru.privatix.lifenews.domain.api.PhoneAuthSucceeded
import ru.privatix.lifenews.domain.api.PhoneCredential
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.LinkPhoneStatus

class LinkPhoneViewModel(
    repository: LinkPhoneManagerImpl,
) : ViewModel(), AuthActions {
    /**
     * Held as the interface, so the rest of the class only uses LinkPhoneManager.
     */
    private val repository: LinkPhoneManager = repository

    private val loadingMutable = MutableStateFlow(false)
    val loading = loadingMutable

    private val statusFlow = MutableSharedFlow<ReauthenticateResult>()
    val statusEvents = statusFlow

    override fun launchPhoneAuthStatusCollector() {
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled; each call starts another collector.
            AuthStatusSink.events
                .mapNotNull { it as? CredentialReceived }
                .onEach { withPhoneAuthCredential(it.credential) }
                .launchIn(this)
        }
    }

    // Links the phone credential and reports the outcome back to the auth status sink.
    private suspend fun withPhoneAuthCredential(credential: PhoneCredential) =
        viewModelScope.launch {
            // Runs as its own job, so the collector does not wait for linking to finish.
            val result = withCredential(credential)
            // Success is rewrapped as PhoneAuthSucceeded in place of the LINKED status.
            AuthStatusSink.sendResult(
                when (result) {
                    is ReauthenticateSuccess -> ReauthenticateSuccess(PhoneAuthSucceeded)
                    is Failure2 -> result
                },
            )
        }

    suspend fun withCredential(credential: AccountCredential): ReauthenticateResult {
        loadingMutable.emit(true)

        val response = repository.withCredential(credential)
        val account = response.getOrNull()
        // An exception takes precedence; a null account also ends as NoPhoneReason.
        val result = response.exceptionOrNull()?.let {
            Failure2(ErrorType.from(it))
        } ?: account?.let {
            // True when phone is null or empty.
            if (account.phone?.isEmpty() != false) {
                Failure2(NoPhoneReason)
            } else {
                ReauthenticateSuccess(LinkPhoneStatus.LINKED)
            }
        } ?: Failure2(NoPhoneReason)
        // Subscribers get the result before loading turns false.
        statusFlow.emit(result)

        loadingMutable.emit(false)
        return result
    }
}
