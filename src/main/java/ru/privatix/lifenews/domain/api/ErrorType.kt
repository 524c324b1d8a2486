/*
 * Turns a failed sign-in call's Throwable into one of a closed set of reasons. Each reason is
 * either an object or an ErrorWrapper around a BaseExceptionEnum. Because ErrorWrapper is a data
 * class, equality goes by its value, so isUnknown can compare against a fresh instance.
 */
package ru.privatix.lifenews.domain.api

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import java.io.IOException
import retrofit2.HttpException
import ru.privatix.lifenews.models.BaseExceptionEnum

/** Why a sign-in step failed, as the screens tell the user. */
sealed class ErrorType {
    /**
     * Any ErrorWrapper holding UNKNOWN matches here, but UnknownAuthError does not.
     */
    fun isUnknown() = this == ErrorWrapper(BaseExceptionEnum.UNKNOWN)

    companion object {
        fun from(e: Throwable): ErrorType = when {
            // The first matching branch wins. A 429 HttpException becomes a rate-limit error,
            // while an HttpException with any other code ends up as UNKNOWN.
            e is FirebaseAuthInvalidCredentialsException && e.errorCode == "ERROR_INVALID_VERIFICATION_CODE" -> InvalidCodeError
            e is HttpException && e.code() == 429 -> ErrorWrapper(BaseExceptionEnum.EXCEPTION_RATE_LIMIT)
            e is IOException -> ErrorWrapper(BaseExceptionEnum.EXCEPTION_NETWORK)
            else -> ErrorWrapper(BaseExceptionEnum.UNKNOWN)
        }
    }
}

object InvalidCodeError : ErrorType()

object MustReauthenticate : ErrorType()

object NoPhoneReason : ErrorType()

object UnknownAuthError : ErrorType()

data class ErrorWrapper(val exception: BaseExceptionEnum) : ErrorType()
