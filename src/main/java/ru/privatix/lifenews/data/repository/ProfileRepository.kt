package ru.privatix.lifenews.data.repository

import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.PhoneAuthCredential
import kotlinx.coroutines.tasks.await
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.ProfileManager
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction

/** ProfileManager on Firebase (phone credential, e-mail link) and the backend's profile. */
class ProfileRepository(private val authManager: FirebaseAuthManager = FirebaseAuthManagerImpl()) : ProfileManager {
    /** The SMS code proves the phone: it is linked to the Firebase user, then the profile is read anew. */
    override suspend fun updatePhoneNumber(credential: PhoneAuthCredential): Result<ProfileModel> = runCatching {
        authManager.linkCredential(credential).getOrThrow()
        ApiClient.api.getProfile("Bearer ${AppSettings.apiToken}").await()
    }

    override suspend fun sendSignInLink(email: String): Result<Unit> = runCatching {
        val settings = ActionCodeSettings.newBuilder()
            .setUrl("${ApiClient.baseUrl}link?continueUrl=${ApiClient.baseUrl}?action=${FirebaseDeepLinkAction.UPDATE_PROFILE.name}")
            .setHandleCodeInApp(true).build()
        authManager.getFirebaseAuth().sendSignInLinkToEmail(email, settings).await()
        Unit
    }

    override suspend fun syncProfile(): Result<ProfileModel> = runCatching {
        ApiClient.api.getProfile("Bearer ${AppSettings.apiToken}").await()
    }
}
