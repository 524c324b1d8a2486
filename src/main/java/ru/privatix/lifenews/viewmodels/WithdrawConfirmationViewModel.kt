/*
 * Drives confirmation of a withdrawal through an emailed magic link, a pincode or a verified phone
 * credential. Each route calls the repository, sets the loading flag around the call, and
 * publishes a ReauthenticateResult on resultEventsFlow. The result is tagged EMAIL_SENT when a
 * link is sent and CONFIRMED when a credential or pincode is checked. Phone credentials arrive
 * through the shared AuthStatusSink rather than a direct call, so launchPhoneAuthStatusCollector
 * must run before they are published.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.data.repository.ConfirmWithdrawManagerImpl
import ru.privatix.lifenews.domain.api.AuthActions
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.PhoneAuthCredential
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.AuthStatusUnknown
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.PhoneAuthVerified
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import ru.privatix.lifenews.repositories.WithdrawConfirmationStatus

class WithdrawConfirmationViewModel(
    val repository: ConfirmWithdrawManagerImpl
) : ViewModel(), AuthActions {

    private val mutableLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loading: StateFlow<Boolean>
        get() = mutableLoading

    /**
     * With no replay or buffer, an event emitted while nothing collects is lost, and emit suspends
     * until current collectors take it.
     */
    private val resultEvents: MutableSharedFlow<ReauthenticateResult> = MutableSharedFlow()
    val resultEventsFlow: SharedFlow<ReauthenticateResult>
        get() = resultEvents

    /**
     * A failure becomes Failure2 with an ErrorType built from the exception; a success becomes
     * ReauthenticateSuccess with the given status, e.g. a passing pincode gives
     * ReauthenticateSuccess(CONFIRMED).
     */
    private fun Result<Unit>.toResult(status: WithdrawConfirmationStatus): ReauthenticateResult {
        return exceptionOrNull()?.let { Failure2(ErrorType.from(it)) }
            ?: ReauthenticateSuccess(status)
    }

    // Confirms the withdrawal with every verified phone credential that is published.
    override fun launchPhoneAuthStatusCollector() {
        viewModelScope.launch {
            // launchIn(this) starts the collector as a child of this coroutine, so it runs until
            // viewModelScope is cancelled, and each call starts another collector.
            AuthStatusSink.flow
                .mapNotNull { (it as? ReauthenticateSuccess)?.data as? PhoneAuthVerified }
                .onEach { event ->
                    withPhoneAuthCredential(event.credential)
                }
                .launchIn(this)
        }
    }

    private suspend fun withPhoneAuthCredential(credential: PhoneAuthCredential) {
        viewModelScope.launch {
            // The reply carries AuthStatusUnknown rather than PhoneAuthVerified, so the collector
            // above filters it out and is not triggered again.
            AuthStatusSink.emit(
                withCredential(credential)
                    .exceptionOrNull()
                    ?.let { Failure2(ErrorType.from(it)) }
                    ?: ReauthenticateSuccess(AuthStatusUnknown)
            )
        }
    }

    fun sendMagicLinkConfirmation(email: String) {
        viewModelScope.launch {
            mutableLoading.emit(true)
            repository
                .sendMagicLink(email, FirebaseDeepLinkAction.CONFIRM_WITHDRAW)
                .let { result -> resultEvents.emit(result.toResult(WithdrawConfirmationStatus.EMAIL_SENT)) }
            mutableLoading.emit(false)
        }
    }

    /**
     * map {} drops the repository's success value and keeps only success or failure; loading is
     * cleared after the result event, so observers get the result while loading is still true.
     */
    private suspend fun withCredential(credential: AuthCredential): Result<Unit> {
        mutableLoading.emit(true)
        return repository
            .withCredential(credential).map {}
            .also { result -> resultEvents.emit(result.toResult(WithdrawConfirmationStatus.CONFIRMED)) }
            .also { mutableLoading.emit(false) }

    }

    fun withMagicLink(emailLink: String) {
        viewModelScope.launch {
            // Nothing is emitted and loading is not touched when there is no current user, the
            // user has no email, or verifyMagicLink returns anything other than CredentialSuccess.
            repository.firebaseAuthManager.getCurrentUser()?.email?.let { email ->
                (repository.verifyMagicLink(emailLink, email) as? CredentialSuccess<*>)?.let { success ->
                    withCredential(success.data as AuthCredential)
                }
            }
        }
    }

    fun withPincode(pincode: String) {
        viewModelScope.launch {
            mutableLoading.emit(true)
            // Same order as withCredential: loading on, result event, then loading off.
            repository
                .withPincode(pincode).map {}
                .also { result -> resultEvents.emit(result.toResult(WithdrawConfirmationStatus.CONFIRMED)) }
            mutableLoading.emit(false)
        }
    }
}
