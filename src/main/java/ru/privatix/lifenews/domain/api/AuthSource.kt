package ru.privatix.lifenews.domain.api

import com.google.firebase.auth.AuthCredential
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import ru.privatix.lifenews.repositories.ReauthenticateStatus

/** Re-authentication of the signed-in user (ReauthenticateManagerImpl): by an e-mail link or a credential. */
interface AuthSource {
    val authManager: FirebaseAuthManager

    /** Sends a sign-in link to [email] that opens the app for [action]. */
    suspend fun handleDeepLink(email: String, action: FirebaseDeepLinkAction): Result<Unit>

    /** The credential of an opened e-mail link. */
    suspend fun createActionLink(emailLink: String, email: String): DeepLinkResult

    suspend fun reauthenticateWithCredential(credential: AuthCredential): Result<ReauthenticateStatus>
}
