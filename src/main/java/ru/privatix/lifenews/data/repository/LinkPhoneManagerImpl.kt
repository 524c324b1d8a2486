/*
 * Links a credential to the current Firebase user through the delegated FirebaseAuthManager, then
 * reloads the profile from the server using that user's ID token.
 */
package ru.privatix.lifenews.data.repository

import kotlinx.coroutines.tasks.await
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import com.google.firebase.auth.AuthCredential
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.LinkPhoneManager
import ru.privatix.lifenews.models.ProfileModel

class LinkPhoneManagerImpl(
    private val firebaseAuthManager: FirebaseAuthManager
) : FirebaseAuthManager by firebaseAuthManager, LinkPhoneManager {
    /**
     * Any failure, including a failed link or a null user or token, ends as a failed Result rather
     * than a thrown exception.
     */
    override suspend fun withCredential(credential: AuthCredential): Result<ProfileModel> = runCatching {
        // 1. Линкуем телефон
        val user = linkCredential(credential).getOrThrow().user!!

        // 2. Получаем обновленный профиль с сервера
        val idToken = user.getIdToken(false).await()
        val authToken = idToken.token!!
        ApiClient.api.getProfile(authToken).await()
    }
}
