package ru.privatix.lifenews.domain.api

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthUserCollisionException

import ru.privatix.lifenews.models.BaseExceptionEnum

/**
 * Маппинг исключений Firebase Auth и сети в [ErrorType].
 */
object AuthErrorMapper {

    /**
     * Определяет тип ошибки аутентификации по исключению [FirebaseAuthException].
     *
     * @param exception исключение Firebase Auth
     * @return соответствующий [ErrorType]
     */
    fun from(exception: FirebaseAuthException): ErrorType {
        // Specific subclasses are matched first; any other FirebaseAuthException falls through to
        // UNKNOWN.
        return when (exception) {
            is FirebaseAuthInvalidCredentialsException -> InvalidCodeError
            is FirebaseAuthInvalidUserException -> InvalidUser
            is FirebaseAuthUserCollisionException -> NoPhoneReason
            is FirebaseAuthRecentLoginRequiredException -> SessionExpiredException
            else -> ErrorWrapper(BaseExceptionEnum.UNKNOWN)
        }
    }

    /**
     * Универсальный маппинг для любых исключений из данных/авторизации.
     * Обрабатывает [FirebaseAuthException], [FirebaseTooManyRequestsException],
     * [FirebaseNetworkException], и помечает всё остальное как [BaseExceptionEnum.UNKNOWN].
     *
     * @param exception исключение
     * @return соответствующий [ErrorType]
     */
    fun from(exception: Throwable): ErrorType {
        // FirebaseAuthException is tested first, and the smart cast makes this call pick the
        // FirebaseAuthException overload, so it does not recurse into this method.
        return when (exception) {
            is FirebaseAuthException -> from(exception)
            is FirebaseTooManyRequestsException -> ErrorWrapper(BaseExceptionEnum.EXCEPTION_RATE_LIMIT)
            is FirebaseNetworkException -> ErrorWrapper(BaseExceptionEnum.EXCEPTION_NETWORK)
            else -> ErrorWrapper(BaseExceptionEnum.UNKNOWN)
        }
    }
}
