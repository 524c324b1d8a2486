package ru.privatix.lifenews.data.repository

import android.app.Activity
import android.os.Build
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import kotlinx.coroutines.tasks.await
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.models.ProfileModel

/**
 * Links sign-in providers to the signed-in account and unlinks them (LinkAuthProviderViewModel): Google and
 * Apple through Firebase, Yandex and VK through their browser pages, which come back with a code.
 */
class LinkAuthProviderManagerImpl(private val authManager: FirebaseAuthManager = FirebaseAuthManagerImpl()) {
    val auth: FirebaseAuth get() = authManager.getFirebaseAuth()

    suspend fun signInWithGoogle(activity: Activity): Result<AuthResult> = link(activity, "google.com")

    suspend fun signInWithApple(activity: Activity): Result<AuthResult> = link(activity, "apple.com")

    suspend fun signInWithYandex(activity: Activity) = authManager.openYandexAuthPage(activity, "link")

    suspend fun signInWithVk(activity: Activity) = authManager.openVkAuthPage(activity, "link")

    /** Yandex and VK are linked on the backend: unlinked there, then the profile is read anew. */
    suspend fun unlinkProvider(providerId: String) = runCatching {
        if (providerId == "yandex" || providerId == "vk") {
            ApiClient.service.unlinkCustomProvider(providerId).await()
            ProfileCache.save(ApiClient.api.getProfile("Bearer ${AppSettings.apiToken}").await())
        } else auth.currentUser!!.unlink(providerId).await()
    }

    /** Exchanges a Yandex or VK code for the link, then reloads the profile with its providers. */
    suspend fun linkCustomProvider(provider: String, code: String, deviceId: String?): Result<ProfileModel> = runCatching {
        ApiClient.service.customTokenAuthorization(provider, code, AppSettings.customOAuthCodeVerifier, deviceId.orEmpty(), Build.MODEL).await()
        ApiClient.api.getProfile("Bearer ${AppSettings.apiToken}").await()
    }

    private suspend fun link(activity: Activity, providerId: String) = runCatching {
        auth.currentUser!!.startActivityForLinkWithProvider(activity, OAuthProvider.newBuilder(providerId).build()).await()
    }
}
