package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.AuthEvent
import ru.privatix.lifenews.domain.api.AuthManagerImpl
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.Checks
import ru.privatix.lifenews.domain.api.OnRequestSmsCode
import ru.privatix.lifenews.domain.api.OnSmsCodeSent
import ru.privatix.lifenews.domain.api.PhoneAuthCredential
import ru.privatix.lifenews.domain.api.PhoneAuthEvent
import ru.privatix.lifenews.domain.api.PhoneAuthManager
import ru.privatix.lifenews.domain.api.PhoneAuthState
import ru.privatix.lifenews.domain.api.PhoneVerificationOptions
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.StateHolder
import ru.privatix.lifenews.domain.api.merge
import com.google.firebase.auth.FirebaseAuth
import android.app.Activity
import java.util.concurrent.TimeUnit

internal class PhoneAuthViewModel : ViewModel() {

    val uiState = MutableStateFlow(PhoneAuthState())

    val stateHolder = StateHolder(uiState)

    /**
     * Resending is allowed only after 2 minutes (60 000 × 2 ms) from the last send and while fewer
     * than 3 resends were made. For example, sentAt = 1 000 000 allows a resend after 1 120 000.
     */
    fun canResendCode(): Boolean =
        System.currentTimeMillis() > AuthStatusSink.sentAt.state.value + (60_000L * 2L) &&
            stateHolder.state.value.resendCount < 3

    fun launchPhoneAuthFlow(phone: String, phoneAuthManager: PhoneAuthManager) = viewModelScope.launch {
        AuthStatusSink.loading.set(true)
        emitState(OnRequestSmsCode(phone))
        val callbacks = PhoneAuthCallbacks(this@PhoneAuthViewModel)
        val fbForceResendingToken = stateHolder.state.value.fbForceResendingToken
        // Any other PhoneAuthManager implementation fails here with ClassCastException.
        val manager = phoneAuthManager as AuthManagerImpl
        // Without an auth instance the coroutine fails before any verification starts.
        val auth: FirebaseAuth = manager.authProvider.getAuth() ?: throw NullPointerException("null reference")
        // SMS auto-retrieval timeout: 120 000 ms expressed in seconds
        val timeoutSeconds = TimeUnit.SECONDS.convert(120_000L, TimeUnit.MILLISECONDS)
        val activity: Activity = manager.activity
        Checks.checkNotNull(timeoutSeconds, "You must specify an auto-retrieval timeout; please call #setTimeout()")
        val executor = auth.w
        // The converted timeout is 120, the top of the accepted 0–120 second range, so raising it
        // makes this throw.
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout")
        }
        Checks.checkNotEmpty(phone, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()")
        FirebaseAuth.i(
            PhoneVerificationOptions(auth, timeoutSeconds, callbacks, executor, phone, activity, fbForceResendingToken)
        )
    }

    fun proceedWithCredential(credential: PhoneAuthCredential) = viewModelScope.launch {
        AuthStatusSink.emit(ReauthenticateSuccess(PhoneAuthEvent(credential)))
    }

    // Merges the event into the current UI state and publishes the result
    private fun emitState(newState: AuthEvent) = viewModelScope.launch {
        // This when is an expression, so it must cover every AuthEvent subtype, and a new subtype
        // needs a branch here.
        uiState.emit(
            when (newState) {
                is OnRequestSmsCode -> stateHolder.state.value.merge(newState)
                is OnSmsCodeSent -> stateHolder.state.value.merge(newState)
            }
        )
    }
}
