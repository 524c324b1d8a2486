/*
 * Signs the user in to the app's backend and keeps the local session in AppSettings. There are
 * three sign-in paths: a Firebase credential (withCredential, also reached from a pending redirect
 * result), a VK server code, and a custom provider code. Each one ends in saveAuthToken, which
 * stores the API token, marks the user as not anonymous and reports a login. Firebase calls not
 * overridden here are forwarded to the wrapped FirebaseAuthManager by class delegation. Logout
 * undoes the session: it calls the server, signs out of Firebase, then clears the stored settings.
 */
package ru.privatix.lifenews.data.repository

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthRepository
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.logValue
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.repositories.AuthStatus

class AuthManagerImpl(
    private val firebaseAuthManager: FirebaseAuthManager
) : FirebaseAuthManager by firebaseAuthManager, AuthRepository {

    companion object {
        /** Set by the application where analytics runs (the first commit has no application class). */
        var firebaseAnalytics: FirebaseAnalytics? = null

        /**
         * This is the shared last step of every successful sign-in. When firebaseAnalytics is
         * null, only the login event is skipped; the Adjust event is still tracked.
         */
        private fun saveAuthToken(token: String) {
            AppSettings.apiToken = token
            AppSettings.isAnonymous = false
            Adjust.trackEvent(AdjustEvent("nr5dny"))
            firebaseAnalytics?.logEvent(
                FirebaseAnalytics.Event.LOGIN,
                Bundle()
            )
        }
    }

    /**
     * The Yandex and VK flows differ only in which page opener they call, and both pass the same
     * "finish" value.
     */
    override suspend fun launchYandexBrowserAuthFlow(
        activity: Activity
    ) = openYandexAuthPage(
        activity,
        "finish"
    )
    override suspend fun launchVkBrowserAuthFlow(
        activity: Activity
    ) = openVkAuthPage(
        activity,
        "finish"
    )
    override suspend fun logout() {
        // If the server call throws, the sign-out steps and the settings below still run.
        try {
            ApiClient.authApi.logout().await()
        } catch (e: Exception) {
            // The session is cleared locally even if the server call fails
            Log.w("AUTH", "Server logout failed", e)
        }  finally {
            // Sign-out is applied to both the FirebaseAuth instance and the auth state flow
            // object.
            firebaseAuthManager.getFirebaseAuth().signOut()
            firebaseAuthManager.getAuthStateFlow().signOut()
            AppSettings.apiToken = null
            // Stamping the current time here records the logout as a one-tap login cancellation.
            AppSettings.oneTapLoginCancelledAt = System.currentTimeMillis()
            AppSettings.userProfileModel = null
            AppSettings.pendingMaterials = "[]"
            AppSettings.isCompleteRegistrationDialogShown = false
            AppSettings.encryptedPin = ""
            // Logs the Firebase user after sign-out, which is expected to print "NULL".
            Log.d("AUTH+PROB", firebaseAuthManager.getCurrentUser()?.toString() ?: "NULL")
        }
    }

    /**
     * Reads the cached Firebase ID token (false means no forced refresh) and sends it with the
     * PIN. A missing user or a null token throws, and runCatching turns that into a failed Result.
     */
    suspend fun setPincode(pinCode: String): Result<Unit> {
        return runCatching {
            firebaseAuthManager.getCurrentUser()!!.getIdToken(false).await().token!!.let {
                ApiClient.profileApi.setPincode(pinCode, it).await()
            }
        }
    }

    override suspend fun withCredential(
        authCredential: AuthCredential
    ): Result<AuthStatus> {
        // First tries to link the credential to the current user. If linking fails, it falls back
        // to a plain sign-in with the same credential, and only that failure ends the Result. The
        // resulting ID token is then exchanged by auth for the app token.
        return runCatching {
            linkCredential(authCredential)
                .getOrElse {
                    getAuthResult(authCredential).getOrThrow()
                }
                .user.let {
                    it!!
                }.getIdToken(false).await().token.let {
                    it!!
                }.also {
                    auth(it)
                }
            AuthStatus.AUTHORIZED
        }
    }

    /**
     * Returns success(null) when there is no pending result, and also when withCredential fails,
     * because getOrNull drops the error. Only a throwing await produces a failure.
     */
    override suspend fun checkPendingAuthResult(): Result<AuthStatus?> {
        return try {
            var authStatus: AuthStatus? = null
            // The service keeps a pending result for one hour
            firebaseAuthManager.getFirebaseAuth().pendingAuthResult?.let { authResultTask ->
                authResultTask.await()?.let {
                    withCredential(it.credential!!).getOrNull()
                }.let {
                    authStatus = it
                }
            }
            Result.success(authStatus)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun withCustomProviderCode(
        serverCode: String,
        provider: String,
        fallbackRoute: String,
    ): Result<AuthStatus> {
        return runCatching {
            // execute() is a blocking Retrofit call, so it runs on the IO dispatcher. The provider
            // is sent as the state value, and a null body throws into the Result.
            val appToken = withContext(Dispatchers.IO)  {
                ApiClient.customVkApi
                    .exchangeToken(
                        serverCode = serverCode,
                        state = provider,
                        fallbackRoute = fallbackRoute,
                    )
                    .execute()
                    .body!!
            }
            if (appToken.authToken.isNullOrEmpty()) {
                throw Exception("authToken wasn't received")
            }
            val firebaseToken = appToken.firebaseCustomToken
            // The Firebase custom token is optional. A failed sign-in with it is swallowed by the
            // inner runCatching, so the app token is still saved.
            if (firebaseToken != null) {
                firebaseToken.logValue()
                runCatching {
                    signInWithCustomToken(firebaseToken)
                }
            }
            saveAuthToken(appToken.authToken!!)
            AuthStatus.AUTHORIZED
        }
    }

    /**
     * The custom OAuth provider's code (and the PKCE verifier kept when its page was opened) for the app token
     * and a Firebase custom token, as withCustomProviderCode does for VK's server code.
     */
    override suspend fun signInWithCustomProvider(provider: String, code: String, deviceId: String?): Result<AuthStatus> =
        runCatching {
            val tokens = fetchCustomTokens(provider, code, deviceId)
            if (tokens.authToken.isNullOrEmpty()) {
                throw Exception("authToken wasn't received")
            }
            tokens.firebaseCustomToken?.let { runCatching { signInWithCustomToken(it) } }
            saveAuthToken(tokens.authToken!!)
            AuthStatus.AUTHORIZED
        }

    /**
     * Trades the Firebase ID token for the app's own token. A missing or empty token throws, which
     * fails withCredential's Result before anything is saved.
     */
    private suspend fun auth(idToken: String) {
        ApiClient.authApi.authorize(
            idToken
        ).let {
            it.await()
        }.also { result ->
            val authToken = result.authToken
            if (authToken.isNullOrEmpty()) {
                throw Exception("authToken wasn't received")
            }
            saveAuthToken(result.authToken!!)
        }
    }
}
