/*
 * Reauthenticates the current Firebase user by email link. The expected order is: handleDeepLink
 * emails a sign-in link, createActionLink turns the received link into a credential, and
 * reauthenticateWithCredential uses that credential on the current user and records the time. Each
 * step returns a Result or result type instead of throwing.
 */
package ru.privatix.lifenews.data.repository

import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import kotlinx.coroutines.tasks.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthSource
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.DeepLinkResult
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import ru.privatix.lifenews.repositories.ReauthenticateStatus

class ReauthenticateManagerImpl(override val authManager: FirebaseAuthManager = FirebaseAuthManagerImpl()): FirebaseAuthManager by authManager, AuthSource {

    override suspend fun handleDeepLink(email: String, action: FirebaseDeepLinkAction): Result<Unit> = runCatching {
        // The action name is placed in the continue URL, so the returned link carries which action
        // started the flow; handleCodeInApp makes the link finish inside the app.
        val settings = ActionCodeSettings.newBuilder().setUrl("${ApiClient.baseUrl}link?continueUrl=${ApiClient.baseUrl}?action=${action.name}").setHandleCodeInApp(true).build()
        getFirebaseAuth().sendSignInLinkToEmail(email, settings).await()
        // The awaited task yields no value, so Unit is returned explicitly to give Result<Unit>.
        Unit
    }

    /**
     * The credential is only built here; whether the link is valid shows up when
     * reauthenticateWithCredential uses it.
     */
    override suspend fun createActionLink(emailLink: String, email: String): DeepLinkResult =
        CredentialSuccess(EmailAuthProvider.getCredentialWithLink(email, emailLink))

    override suspend fun reauthenticateWithCredential(credential: AuthCredential): Result<ReauthenticateStatus> {
        return runCatching {
            // A failed reauthentication call is propagated as a failure
            authManager.getCurrentUser()!!.reauthenticate(credential).await()
            // The settings ask again only 30 minutes after this (SettingsSafetyFragment).
            AppSettings.fbLastAuthorizedAt = System.currentTimeMillis()
            // Reached only after reauthentication succeeded and the timestamp was stored.
            ReauthenticateStatus.REAUTHENTICATED
        }
    }
}
