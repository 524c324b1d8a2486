package ru.privatix.lifenews.data.repository

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthRepository
import ru.privatix.lifenews.domain.api.AuthCredential
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.ViewBindingUtils
import ru.privatix.lifenews.domain.api.logValue
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.repositories.AuthStatus

class AuthManagerImpl(
    private val firebaseAuthManager: FirebaseAuthManager
) : FirebaseAuthManager by firebaseAuthManager, AuthRepository {

    companion object {
        /**
         * The Firebase Analytics LOGIN event is skipped when firebaseAnalytics is null.
         */
        private fun saveAuthToken(token: String) {
            AppSettings.apiToken = token
            AppSettings.isAnonymous = false
            Adjust.trackEvent(AdjustEvent("nr5dny"))
            ViewBindingUtils.Companion.firebaseAnalytics?.logEvent(
                FirebaseAnalytics.Event.LOGIN,
                Bundle()
            )
        }
    }

    suspend fun launchYandexBrowserAuthFlow(
        activity: Activity
    ) = openYandexAuthPage(
        activity,
        "finish"
    )
    suspend fun launchVkBrowserAuthFlow(
        activity: Activity
    ) = openVkAuthPage(
        activity,
        "finish"
    )
    suspend fun logout() {
        // If the server call throws, the sign-out steps after it are skipped, but the settings
        // below are still reset.
        try {
            ApiClient.authApi.logout().await()
            firebaseAuthManager.getFirebaseAuth().d()
            firebaseAuthManager.getAuthStateFlow().signOut()
        } catch (e: Exception) {
            // The session is cleared locally even if the server call fails
        }  finally {
            AppSettings.apiToken = null
            AppSettings.oneTapLoginCancelledAt = System.currentTimeMillis()
            AppSettings.cachedProfile = null
            AppSettings.pendingMaterials = "[]"
            AppSettings.isCompleteRegistrationDialogShown = false
            AppSettings.encryptedPin = ""
            Log.d("AUTH+PROB", firebaseAuthManager.getCurrentUser()?.toString() ?: "NULL")
        }
    }

    suspend fun setPincode(pinCode: String): Result<ProfileModel> {
        return runCatching {
            // getIdToken(false) reuses a cached token unless it has expired; a missing user or
            // token throws into the failure result.
            firebaseAuthManager.getCurrentUser()!!.getIdToken(false).await().token!!.let {
                ApiClient.profileApi.setPincode(pinCode, it).await()
            }
        }
    }

    suspend fun withCredential(
        authCredential: AuthCredential
    ): Result<AuthStatus> {
        return runCatching {
            // Linking to the current user is tried first; if it fails, the credential signs in
            // instead. A null user or token throws, so the result becomes a failure.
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

    suspend fun checkPendingAuthResult(): Result<AuthStatus?> {
        return try {
            var authStatus: AuthStatus? = null
            firebaseAuthManager.getFirebaseAuth().p.a.takeIf {
                // Pending results older than one hour are ignored
                System.currentTimeMillis() - it.savedAt < 3_600_000L
            }?.task?.let { authResultTask ->
                authResultTask.await()?.let {
                    // A failed credential exchange yields a null status, not a failure.
                    withCredential(it.credentialData!!).getOrNull()
                }.let {
                    authStatus = it
                }
            }
            // Returns success(null) when nothing is pending or the pending result is an hour old
            // or more.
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
            // execute() blocks the calling thread, so the exchange runs on the IO dispatcher.
            val appToken = withContext(Dispatchers.IO)  {
                ApiClient.customVkApi
                    .exchangeToken(
                        serverCode = serverCode,
                        state = provider,
                        fallbackRoute = fallbackRoute,
                    )
                    .execute()
            }
            // A null or empty token fails the whole call before anything is saved.
            if (appToken.authToken.isNullOrEmpty()) {
                throw Exception("authToken wasn't received")
            }
            val firebaseToken = appToken.firebaseCustomToken
            if (firebaseToken != null) {
                firebaseToken.logValue()
                // A failed Firebase custom-token sign-in is swallowed; the app token is still
                // saved and AUTHORIZED is returned.
                runCatching {
                    signInWithCustomToken(firebaseToken)
                }
            }
            saveAuthToken(appToken.authToken!!)
            AuthStatus.AUTHORIZED
        }
    }

    /**
     * Exchanges a Firebase ID token for the app token, and throws if the response has none.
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
