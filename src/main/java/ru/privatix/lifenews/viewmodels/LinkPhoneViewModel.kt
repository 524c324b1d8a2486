/*
 * Runs a credential through the repository, turns the reply into a ReauthenticateResult and
 * publishes it on statusEvents, keeping loading true meanwhile. For phone linking,
 * startReauthenticate opens the SMS screen. The collector from launchPhoneAuthStatusCollector then
 * takes the verified credential off AuthStatusSink, runs withCredential and reports the outcome
 * back to the sink.
 */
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
import androidx.fragment.app.FragmentActivity
import com.google.firebase.auth.AuthCredential as AccountCredential
import com.google.firebase.auth.PhoneAuthCredential as PhoneCredential
import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment
import ru.privatix.lifenews.domain.api.AuthActions
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.PhoneAuthVerified as CredentialReceived
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.LinkPhoneManager
import ru.privatix.lifenews.domain.api.NoPhoneReason
import ru.privatix.lifenews.domain.api.AuthStatusUnknown as PhoneAuthSucceeded
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.LinkPhoneStatus

class LinkPhoneViewModel(
    repository: LinkPhoneManagerImpl = LinkPhoneManagerImpl(FirebaseAuthManagerImpl()),
) : ViewModel(), AuthActions {
    /**
     * Typed as the LinkPhoneManager interface, while the default argument builds the concrete
     * manager over a FirebaseAuthManagerImpl.
     */
    private val repository: LinkPhoneManager = repository

    private val loadingMutable = MutableStateFlow(false)
    val loading = loadingMutable

    /**
     * With no replay or buffer, a result emitted while nothing collects statusEvents is lost, and
     * emit waits for each active collector to take it.
     */
    private val statusFlow = MutableSharedFlow<ReauthenticateResult>()
    val statusEvents = statusFlow

    override fun launchPhoneAuthStatusCollector() {
        viewModelScope.launch {
            // Only successes carrying a CredentialReceived reach withPhoneAuthCredential, and
            // failures and other successes are dropped.
            AuthStatusSink.flow
                .mapNotNull { (it as? ReauthenticateSuccess)?.data as? CredentialReceived }
                .onEach { withPhoneAuthCredential(it.credential) }
                .launchIn(this)
        }
    }

    // Links the phone credential and reports the outcome back to the auth status sink.
    private suspend fun withPhoneAuthCredential(credential: PhoneCredential) =
        viewModelScope.launch {
            val result = withCredential(credential)
            // A success is reported as PhoneAuthSucceeded, dropping the LinkPhoneStatus, while a
            // failure is forwarded unchanged.
            AuthStatusSink.emit(
                when (result) {
                    is ReauthenticateSuccess -> ReauthenticateSuccess(PhoneAuthSucceeded)
                    is Failure2 -> result
                },
            )
        }

    /** Opens the SMS step for the number; its verified code comes back through launchPhoneAuthStatusCollector. */
    fun startReauthenticate(phone: String, activity: FragmentActivity) =
        SmsConfirmFragment.show(activity.supportFragmentManager, phone, LinkPhoneViewModel::class.java, true)

    suspend fun withCredential(credential: AccountCredential): ReauthenticateResult {
        loadingMutable.emit(true)

        val response = repository.withCredential(credential)
        val account = response.getOrNull()
        // A repository error becomes Failure2 with its ErrorType; otherwise a null account, or one
        // without a non-empty phone, gives NoPhoneReason.
        val result = response.exceptionOrNull()?.let {
            Failure2(ErrorType.from(it))
        } ?: account?.let {
            // A null phone gives null != false, which is true, and "" gives true != false; only a
            // non-empty value such as "123" gives false and LINKED.
            if (account.phone?.isEmpty() != false) {
                Failure2(NoPhoneReason)
            } else {
                ReauthenticateSuccess(LinkPhoneStatus.LINKED)
            }
        } ?: Failure2(NoPhoneReason)
        // Emitted before loading drops, so collectors receive the result while loading is still
        // true.
        statusFlow.emit(result)

        loadingMutable.emit(false)
        return result
    }
}
