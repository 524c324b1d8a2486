/*
 * Turns verification outcomes into AuthStatusSink events. A sent code records its send time; a
 * failure is forwarded wrapped in Failure.
 */
package ru.privatix.lifenews.viewmodels

import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.CodeSent
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2 as Failure
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess

internal suspend fun PhoneAuthViewModel.onCodeSent() {
    AppSettings.phoneAuthCodeSentAt = System.currentTimeMillis()
    // Copies the same timestamp into the sink's sent-at holder, so the settings and the sink agree
    // on when the code went out.
    AuthStatusSink.mutableSentAt.set(AppSettings.phoneAuthCodeSentAt)
    AuthStatusSink.emit(ReauthenticateSuccess(CodeSent))
}

internal suspend fun PhoneAuthViewModel.onVerificationFailed(exception: ErrorType) {
    AuthStatusSink.emit(Failure(exception))
}
