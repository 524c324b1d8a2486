package ru.privatix.lifenews.data.repository

import kotlinx.coroutines.tasks.await
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthCredential
import ru.privatix.lifenews.domain.api.AuthRepository2
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.repositories.WithdrawConfirmationStatus

/**
 * Sign-in and link calls are delegated to the wrapped manager, so this class only adds the
 * withdrawal confirmation on top.
 */
class ConfirmWithdrawManagerImpl(
    private val firebaseAuthManager: FirebaseAuthManager
) : FirebaseAuthManager by firebaseAuthManager, AuthRepository2 {
    suspend fun confirmWithdraw(
        id: String,
        authToken: String? = null,
        pinCode: String? = null
    ) {
        val call = ApiClient.api.confirmWithdraw(id, authToken, pinCode)
        // await throws on a failed call, so the pending withdrawal data below is cleared only
        // after success and stays available for a retry.
        call.await()

        // Успешное подтверждение - очищаем данные
        AppSettings.unconfirmedWithdrawModel = null
        AppSettings.unconfirmedWithdrawId = null
    }

    /**
     * Подтверждает вывод через credential
     * Получает ID Token из Firebase и отправляет на бекенд
     */
    suspend fun withCredential(credential: AuthCredential): Result<WithdrawConfirmationStatus> {
        // Any exception, including a null user, token or pending withdrawal id, becomes a failed
        // Result instead of propagating.
        return runCatching {
            // 1. Входим через credential
            val user = signInWithCredential(credential).getOrThrow().user!!

            // 2. Получаем ID Token
            val idToken = user.getIdToken(false).await()
            val authToken = idToken.token!!

            // 3. Подтверждаем вывод на бекенде
            confirmWithdraw(
                id = AppSettings.unconfirmedWithdrawId!!,
                authToken = authToken
            )

            // Reached only after the backend call returned and the pending data was cleared.
            WithdrawConfirmationStatus.CONFIRMED
        }
    }

    /**
     * Подтверждает вывод через PIN код
     */
    suspend fun withPincode(pin: String): Result<WithdrawConfirmationStatus> {
        return runCatching {
            // 1. Подтверждаем вывод с PIN кодом на бекенде
            confirmWithdraw(
                id = AppSettings.unconfirmedWithdrawId!!,
                pinCode = pin
            )

            WithdrawConfirmationStatus.CONFIRMED
        }
    }
}
