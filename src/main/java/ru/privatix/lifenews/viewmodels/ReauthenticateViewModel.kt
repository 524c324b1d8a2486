/*
 * Reauthenticates the signed-in user through an AuthSource, either by an email magic link or by a
 * credential, and exposes a loading flag plus a stream of results. sendMagicLinkConfirmation asks
 * the source to send the link. withMagicLink turns a received link and the current user's email
 * into a credential and hands it to withCredential. launchPhoneAuthStatusCollector listens on the
 * shared AuthStatusSink for verified phone credentials, reauthenticates with them and posts the
 * outcome back to the sink. Each request sets loading to true first and to false only after its
 * result has been emitted.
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
import ru.privatix.lifenews.data.repository.ReauthenticateManagerImpl
import ru.privatix.lifenews.domain.api.AuthActions
import com.google.firebase.auth.AuthCredential
import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl
import ru.privatix.lifenews.domain.api.AuthSource
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.AuthStatusUnknown
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.PhoneAuthVerified
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import ru.privatix.lifenews.repositories.ReauthenticateStatus

class ReauthenticateViewModel(reauthenticateManager: ReauthenticateManagerImpl = ReauthenticateManagerImpl(FirebaseAuthManagerImpl())) : ViewModel(), AuthActions {

    private val authSource: AuthSource = reauthenticateManager

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading
    /**
     * With no replay or buffer, an emit to this flow is dropped when nobody collects it, and
     * otherwise waits until every collector has received it.
     */
    private val mutableResults = MutableSharedFlow<ReauthenticateResult>()
    val results: SharedFlow<ReauthenticateResult> = mutableResults

    /**
     * Each call adds another collector, so every verified phone credential is reauthenticated once
     * per call.
     */
    override fun launchPhoneAuthStatusCollector() {
        viewModelScope.launch {
            AuthStatusSink.flow
                .mapNotNull { (it as? ReauthenticateSuccess)?.data as? PhoneAuthVerified }
                .onEach { authCredential ->
                    viewModelScope.launch {
                        // Success is posted as AuthStatusUnknown rather than PhoneAuthVerified, so
                        // the mapNotNull above does not pick up this emission and reauthenticate
                        // again.
                        AuthStatusSink.emit(
                            when (val result = withCredential(authCredential.credential)) {
                                is ReauthenticateSuccess -> ReauthenticateSuccess(AuthStatusUnknown)
                                is Failure2 -> result
                            }
                        )
                    }
                }
                .launchIn(this)
        }
    }

    fun sendMagicLinkConfirmation(email: String) {
        viewModelScope.launch {
            mutableLoading.emit(true)
            mutableResults.emit(
                authSource.handleDeepLink(email, FirebaseDeepLinkAction.ACCESS_SAFETY_SETTINGS)
                    .map { ReauthenticateSuccess(ReauthenticateStatus.EMAIL_SENT) }
                    .getOrElse { Failure2(ErrorType.from(it)) }
            )
            mutableLoading.emit(false)
        }
    }

    /**
     * Emits the result to results and also returns it, so the phone collector can forward the same
     * outcome to the sink.
     */
    suspend fun withCredential(credential: AuthCredential): ReauthenticateResult {
        mutableLoading.emit(true)
        val result: ReauthenticateResult =
            authSource.reauthenticateWithCredential(credential).map { ReauthenticateSuccess(ReauthenticateStatus.REAUTHENTICATED) }
                .getOrElse { Failure2(ErrorType.from(it)) }
        mutableResults.emit(result)
        mutableLoading.emit(false)
        return result
    }

    fun withMagicLink(emailLink: String) {
        viewModelScope.launch {
            // With no current user or no email, the block below is skipped and nothing is emitted.
            val email = authSource.authManager.getCurrentUser()?.email

            email?.let {
                // Any result other than CredentialSuccess is ignored, so loading never changes and
                // results gets nothing.
                when (val linkCredentialResult = authSource.createActionLink(emailLink, email)) {
                    is CredentialSuccess<*> -> withCredential(linkCredentialResult.data as AuthCredential)
                    else -> Unit
                }
            }
        }
    }
}
