/*
 * Declares the sign-in operations as suspend functions, so they are called from a coroutine. Most
 * return a Kotlin Result that carries success or failure as a value. The two browser flows and
 * logout return nothing, and parseOneTapIntent returns an AuthResultWrapper.
 */
package ru.privatix.lifenews.domain.api

import android.app.Activity
import android.content.Intent
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import ru.privatix.lifenews.repositories.AuthStatus

/** Signing in and out, as the sign-in screens ask for it. */
interface AuthRepository {
    suspend fun anonymousSignIn(): Result<AuthResult>
    suspend fun signInWithApple(activity: Activity): Result<AuthResult>
    suspend fun signInWithGoogle(activity: Activity): Result<AuthResult>
    suspend fun launchYandexBrowserAuthFlow(activity: Activity)
    suspend fun launchVkBrowserAuthFlow(activity: Activity)
    suspend fun oneTapSignIn(): Result<Any?>
    suspend fun signUpWithOneTap(): Result<Any?>
    suspend fun parseOneTapIntent(intent: Intent): AuthResultWrapper
    /**
     * The success value is nullable, so a successful check can still carry no status.
     */
    suspend fun checkPendingAuthResult(): Result<AuthStatus?>
    suspend fun withCredential(authCredential: AuthCredential): Result<AuthStatus>
    suspend fun signInWithCustomProvider(provider: String, code: String, deviceId: String?): Result<AuthStatus>
    suspend fun logout()
}
