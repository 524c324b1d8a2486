/*
 * Implements FirebaseAuthManager on one FirebaseAuth instance and a lazily built One Tap client,
 * returning most outcomes as Result values from runCatching so callers branch on failure. One Tap
 * hands back an IntentSenderRequest, which the caller launches; the caller later passes the result
 * intent to parseOneTapIntent. The Yandex and VK pages open only after a PKCE verifier and state
 * are saved in AppSettings. The verifier must survive until the redirect returns, because
 * LinkAuthProviderManagerImpl.linkCustomProvider sends it with the code.
 */
package ru.privatix.lifenews.data.repository

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Base64
import androidx.activity.result.IntentSenderRequest
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.tasks.await
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthResultWrapper
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.buildAuthorizationUri
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import unnamed.CustomOAuthConfig

/**
 * The sign-in services: Firebase Auth, Google One Tap (play-services-auth) and the custom OAuth pages of
 * Yandex and VK, opened in a Custom Tab; their redirect comes back to LoginActivity ("lc-action.auth.finish").
 * Hilt passed the application in; without generated components it is the running application.
 */
class FirebaseAuthManagerImpl(private val context: Context = runningApplication()) : FirebaseAuthManager {
    /**
     * The default Firebase app's shared instance, taken once when the manager is built.
     */
    private val auth = FirebaseAuth.getInstance()
    private val oneTapClient by lazy { Identity.getSignInClient(context) }

    override fun getFirebaseAuth() = auth
    override fun getAuthStateFlow() = oneTapClient
    override fun getCurrentUser() = auth.currentUser
    /**
     * Unlike its neighbours, this call is not wrapped in runCatching, so a failure reaches the
     * caller as an exception.
     */
    override suspend fun signInWithCustomToken(token: String) = auth.signInWithCustomToken(token).await()
    /**
     * With nobody signed in, the !! throws inside runCatching, so the result is a failure rather
     * than a crash; verifyPhoneNumber behaves the same way.
     */
    override suspend fun linkCredential(credential: AuthCredential) = runCatching { auth.currentUser!!.linkWithCredential(credential).await() }
    override suspend fun getAuthResult(credential: AuthCredential) = runCatching { auth.signInWithCredential(credential).await() }
    override suspend fun anonymousSignIn() = runCatching { auth.signInAnonymously().await() }
    override suspend fun signInWithGoogle(activity: Activity) = signInWithProvider(activity, "google.com")
    override suspend fun signInWithApple(activity: Activity) = signInWithProvider(activity, "apple.com")
    override suspend fun oneTapSignIn() = beginOneTap(filterByAuthorizedAccounts = true)
    override suspend fun signUpWithOneTap() = beginOneTap(filterByAuthorizedAccounts = false)
    override suspend fun verifyPhoneNumber(credential: PhoneAuthCredential) = runCatching { auth.currentUser!!.updatePhoneNumber(credential).await(); Unit }

    /**
     * For a base URL B, the continue URL handed to Firebase is B + "link?continueUrl=" + B +
     * "?action=UPDATE_PROFILE". The innermost "action" parameter carries the action that
     * DeepLinkParser.action reads back. The trailing Unit makes the result Result<Unit> whatever
     * the task returns.
     */
    override suspend fun sendSignInLink(email: String): Result<Unit> = runCatching {
        val settings = ActionCodeSettings.newBuilder()
            .setUrl("${ApiClient.baseUrl}link?continueUrl=${ApiClient.baseUrl}?action=${FirebaseDeepLinkAction.UPDATE_PROFILE.name}")
            .setHandleCodeInApp(true).build()
        auth.sendSignInLinkToEmail(email, settings).await()
        Unit
    }

    /**
     * Any failure, such as an intent without a sign-in credential, becomes AuthResultWrapperError.
     * A success wraps the Google credential built from the ID token, with no access token.
     */
    override suspend fun parseOneTapIntent(intent: Intent): AuthResultWrapper = runCatching {
        GoogleAuthProvider.getCredential(oneTapClient.getSignInCredentialFromIntent(intent).googleIdToken, null)
    }.fold({ AuthResultWrapper.AuthResultWrapperData(it) }, { AuthResultWrapper.AuthResultWrapperError(it) })

    /**
     * The route ends the redirect address, so the route "link" used by LinkAuthProviderManagerImpl
     * gives ApiClient.baseUrl + "auth/yandex/link". VK differs only in its URL, client id and
     * scope.
     */
    override suspend fun openYandexAuthPage(activity: Activity, route: String) =
        openCustomOAuthPage(activity, "yandex", "https://oauth.yandex.ru/authorize", R.string.yandex_client_id, "login:info", route)

    override suspend fun openVkAuthPage(activity: Activity, route: String) =
        openCustomOAuthPage(activity, "vk", "https://id.vk.com/authorize", R.string.vk_client_id, "vkid.personal_info", route)

    private suspend fun signInWithProvider(activity: Activity, providerId: String) =
        runCatching { auth.startActivityForSignInWithProvider(activity, OAuthProvider.newBuilder(providerId).build()).await() }

    /** The One Tap sheet's intent; fails where Google Play services are absent. */
    private suspend fun beginOneTap(filterByAuthorizedAccounts: Boolean): Result<Any?> = runCatching {
        // filterByAuthorizedAccounts true limits the sheet to accounts already used with the app,
        // and false offers all of them. The server client id makes the ID token usable for the
        // credential built in parseOneTapIntent.
        val idTokenOptions = BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
            .setSupported(true)
            .setServerClientId(context.getString(R.string.default_web_client_id))
            .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
            .build()
        val request = BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(idTokenOptions).build()
        // The result is typed Result<Any?>, so the caller must cast it to IntentSenderRequest
        // before launching it.
        IntentSenderRequest.Builder(oneTapClient.beginSignIn(request).await().pendingIntent.intentSender).build()
    }

    /** PKCE: the verifier stays in the settings for the code exchange, the page gets its SHA-256. */
    private fun openCustomOAuthPage(activity: Activity, provider: String, authUrl: String, clientId: Int, scope: String, route: String) {
        // Encoding is URL-safe, with no padding and no line breaks. The 32 random bytes give a
        // 43-character verifier, and the 32-byte SHA-256 digest also encodes to 43 characters.
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        val verifier = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, flags)
        val challenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()), flags)
        // Each call overwrites both values, so only the code from the most recently opened page
        // can be exchanged with the saved verifier.
        AppSettings.customOAuthCodeVerifier = verifier
        AppSettings.customOAuthState = UUID.randomUUID().toString()
        // The device id is generated once, stored, and reused on later calls.
        val deviceId = AppSettings.deviceId ?: UUID.randomUUID().toString().also { AppSettings.deviceId = it }
        // Bit 32 makes the response type "code"; 16, 64 and 4096, 8192 leave optional scope, scheme, force_confirm and language out.
        val config = CustomOAuthConfig(
            authUrl, activity.getString(clientId), "${ApiClient.baseUrl}auth/$provider/$route", scope, null, null, deviceId,
            "${Build.MANUFACTURER} ${Build.MODEL}".takeLast(99), AppSettings.customOAuthState, challenge, null, null, 16 or 32 or 64 or 4096 or 8192
        )
        // The function returns as soon as the tab opens; the code arrives later through the
        // redirect, not as a return value.
        CustomTabsIntent.Builder().build().launchUrl(activity, buildAuthorizationUri(config))
    }

    /**
     * runningApplication runs for each construction that omits context. It calls
     * ActivityThread.currentApplication through reflection and casts the result to Context.
     */
    private companion object {
        fun runningApplication() =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
