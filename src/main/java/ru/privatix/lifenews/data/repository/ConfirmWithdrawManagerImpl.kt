package ru.privatix.lifenews.data.repository

import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import kotlinx.coroutines.tasks.await
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthRepository2
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.DeepLinkResult
import ru.privatix.lifenews.domain.api.Failure
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import ru.privatix.lifenews.repositories.WithdrawConfirmationStatus

/**
 * Sign-in and link calls are delegated to the wrapped manager, so this class only adds the
 * withdrawal confirmation on top.
 */
class ConfirmWithdrawManagerImpl(
    val firebaseAuthManager: FirebaseAuthManager
) : FirebaseAuthManager by firebaseAuthManager, AuthRepository2 {
    /** Recognises the confirmation link of a withdrawal. */
    val deepLinkParser = DeepLinkParser()

    /** Sends a sign-in link to the address; the link comes back to the app with the action in its continue URL. */
    suspend fun sendMagicLink(email: String, action: FirebaseDeepLinkAction): Result<Unit> = runCatching {
        val settings = ActionCodeSettings.newBuilder().setUrl("${ApiClient.baseUrl}link?continueUrl=${ApiClient.baseUrl}?action=${action.name}").setHandleCodeInApp(true).build()
        getFirebaseAuth().sendSignInLinkToEmail(email, settings).await()
        Unit
    }

    /** The credential of a sign-in link sent to the address, or a Failure for another link. */
    fun verifyMagicLink(emailLink: String, email: String): DeepLinkResult =
        if (deepLinkParser.isWithdrawLink(emailLink)) CredentialSuccess(EmailAuthProvider.getCredentialWithLink(email, emailLink))
        else Failure(IllegalArgumentException("Not a sign-in link"))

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
            val user = getAuthResult(credential).getOrThrow().user!!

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
