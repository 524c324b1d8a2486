package ru.privatix.lifenews.domain.api

import com.google.firebase.auth.PhoneAuthCredential

/** The outcome of a sign-in step: ReauthenticateSuccess with its data, or Failure2 with its ErrorType. */
sealed class ReauthenticateResult

data class ReauthenticateSuccess(val data: Any?) : ReauthenticateResult()

/** The phone sign-in ended; the SMS sheet closes. */
object AuthStatusUnknown

/** An SMS code was sent. */
object CodeSent

object Reauthenticated

/** The SMS code was entered: the credential to sign in with. */
data class PhoneAuthVerified(val credential: PhoneAuthCredential)

/** What a Google One Tap result carried: the credential, or why there is none. */
sealed class AuthResultWrapper {
    data class AuthResultWrapperData(val data: Any?) : AuthResultWrapper()
    data class AuthResultWrapperError(val error: Throwable) : AuthResultWrapper()
}
