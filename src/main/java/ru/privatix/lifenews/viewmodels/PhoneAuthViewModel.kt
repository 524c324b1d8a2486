/*
 * Runs phone-number verification through Firebase and keeps the screen's state in a
 * MutableStateFlow, which StateHolder reads back. Incoming events go through emitState, which
 * merges each one into the current state. launchPhoneAuthFlow marks loading, records the request,
 * and starts verification with any stored resend token. Results are published to the shared
 * AuthStatusSink.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.PhoneAuthEvent as AuthEvent
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.OnRequestSmsCode
import ru.privatix.lifenews.domain.api.OnSmsCodeSent
import ru.privatix.lifenews.domain.api.PhoneAuthVerified
import ru.privatix.lifenews.domain.api.PhoneAuthManager2 as PhoneAuthManager
import ru.privatix.lifenews.domain.api.PhoneAuthState
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.StateHolder
import ru.privatix.lifenews.domain.api.merge
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import android.app.Activity
import java.util.concurrent.TimeUnit

class PhoneAuthViewModel : ViewModel() {

    val uiState = MutableStateFlow(PhoneAuthState())

    val stateHolder = StateHolder(uiState)

    /**
     * True only when more than two minutes (60 000 ms × 2) have passed since the sink's sent-at
     * time and fewer than three resends are recorded. For a code sent at t = 1 000 ms, a resend is
     * first allowed after 121 000 ms.
     */
    fun canResendCode(): Boolean =
        System.currentTimeMillis() > AuthStatusSink.sentAt.state.value + (60_000L * 2L) &&
            stateHolder.state.value.resendCount < 3

    fun launchPhoneAuthFlow(phone: String, phoneAuthManager: PhoneAuthManager) = viewModelScope.launch {
        AuthStatusSink.loading.set(true)
        emitState(OnRequestSmsCode(phone))
        val callbacks = PhoneAuthCallbacks(this@PhoneAuthViewModel, null)
        // A token stored by an earlier request, if there is one, is attached to the builder below
        // and turns this call into a resend. With no token, a fresh verification starts.
        val fbForceResendingToken = stateHolder.state.value.fbForceResendingToken
        val manager = phoneAuthManager
        // A missing FirebaseAuth ends this coroutine with NullPointerException before any
        // verification request is sent.
        val auth: FirebaseAuth = manager.authProvider.getFirebaseAuth() ?: throw NullPointerException("null reference")
        // SMS auto-retrieval timeout: 120 000 ms expressed in seconds
        val timeoutSeconds = TimeUnit.SECONDS.convert(120_000L, TimeUnit.MILLISECONDS)
        val activity: Activity = manager.activity
        // The converted timeout is 120, the top of the 0–120 second range that the service accepts.
        PhoneAuthProvider.verifyPhoneNumber(
            PhoneAuthOptions.newBuilder(auth).setPhoneNumber(phone).setTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .setActivity(activity).setCallbacks(callbacks)
                .apply { fbForceResendingToken?.let { setForceResendingToken(it) } }.build()
        )
    }

    fun proceedWithCredential(credential: PhoneAuthCredential) = viewModelScope.launch {
        AuthStatusSink.emit(ReauthenticateSuccess(PhoneAuthVerified(credential)))
    }

    // Merges the event into the current UI state and publishes the result
    fun emitState(newState: AuthEvent) = viewModelScope.launch {
        // The when is used as a value, so every event type needs a branch. Each branch calls the
        // merge overload that matches its type on the current state.
        uiState.emit(
            when (newState) {
                is OnRequestSmsCode -> stateHolder.state.value.merge(newState)
                is OnSmsCodeSent -> stateHolder.state.value.merge(newState)
            }
        )
    }
}
