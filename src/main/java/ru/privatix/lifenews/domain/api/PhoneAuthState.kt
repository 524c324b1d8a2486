package ru.privatix.lifenews.domain.api

import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** A step of the phone verification. */
sealed class PhoneAuthEvent

/** Where the phone verification stands: the number asked for, the sent code's verification id and resend token. */
data class PhoneAuthState(
    val unconfirmedPhone: String? = null,
    val fbVerificationId: String? = null,
    val fbForceResendingToken: ForceResendingToken? = null,
    val resendCount: Int = 0
)

fun PhoneAuthState.merge(event: OnRequestSmsCode) = copy(unconfirmedPhone = event.unconfirmedPhone)

fun PhoneAuthState.merge(event: OnSmsCodeSent) = copy(
    fbVerificationId = event.fbVerificationId,
    fbForceResendingToken = event.fbForceResendingToken,
    resendCount = event.resendCount ?: (resendCount + 1)
)

/** A value that is read as a state flow and set in place. */
class StateHolder<T>(private val mutableState: MutableStateFlow<T>) {
    val state: StateFlow<T> = mutableState

    fun set(value: T) {
        mutableState.value = value
    }
}

/** The phone sign-in as the SMS sheet watches it: loading, the results of its steps, and when the code was sent. */
object PhoneAuthStateHolder {
    internal val loading = StateHolder(MutableStateFlow(false))
    internal val results = MutableSharedFlow<ReauthenticateResult>(extraBufferCapacity = 16)
    val isLoading: StateFlow<Boolean> = loading.state
    val authResults: SharedFlow<ReauthenticateResult> = results
    val codeSentAt = StateHolder(MutableStateFlow(AppSettings.phoneAuthCodeSentAt))
}

/** Where the phone sign-in's steps report; a result ends the loading. */
object AuthStatusSink {
    val flow: SharedFlow<ReauthenticateResult> = PhoneAuthStateHolder.authResults
    val loading = PhoneAuthStateHolder.loading
    val mutableSentAt = PhoneAuthStateHolder.codeSentAt
    val sentAt = mutableSentAt

    suspend fun emit(result: ReauthenticateResult) {
        loading.set(false)
        PhoneAuthStateHolder.results.emit(result)
    }
}
