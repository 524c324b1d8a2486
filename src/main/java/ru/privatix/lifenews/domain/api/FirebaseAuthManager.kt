package ru.privatix.lifenews.domain.api

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential

/** The sign-in services: Firebase Auth, Google One Tap and the providers' sign-in pages. */
interface FirebaseAuthManager {
    fun getFirebaseAuth(): FirebaseAuth
    fun getAuthStateFlow(): SignInClient
    fun getCurrentUser(): FirebaseUser?
    suspend fun signInWithCustomToken(token: String): AuthResult
    suspend fun linkCredential(credential: AuthCredential): Result<AuthResult>
    suspend fun getAuthResult(credential: AuthCredential): Result<AuthResult>
    suspend fun anonymousSignIn(): Result<AuthResult>
    suspend fun signInWithGoogle(activity: Activity): Result<AuthResult>
    suspend fun signInWithApple(activity: Activity): Result<AuthResult>
    suspend fun oneTapSignIn(): Result<Any?>
    suspend fun signUpWithOneTap(): Result<Any?>
    suspend fun parseOneTapIntent(intent: Intent): AuthResultWrapper
    suspend fun openYandexAuthPage(activity: Activity, route: String)
    suspend fun openVkAuthPage(activity: Activity, route: String)

    /** Makes the SMS credential's phone the signed-in user's phone number. */
    suspend fun verifyPhoneNumber(credential: PhoneAuthCredential): Result<Unit>

    /** Sends a link that confirms the new e-mail address (FirebaseDeepLinkAction.UPDATE_PROFILE). */
    suspend fun sendSignInLink(email: String): Result<Unit>
}

/** What the SMS sheet verifies a phone number with: the screen it runs on and the sign-in services. */
class PhoneAuthManager2(val activity: Activity, val authProvider: FirebaseAuthManager)
