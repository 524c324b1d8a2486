/*
 * Fetches the user's profile from the backend, using a freshly refreshed Firebase ID token as the
 * credential, and returns any failure as a Result instead of throwing. Auth calls go to the
 * delegated authManager, and a phone update verifies the credential first, then refetches the
 * profile.
 */
package ru.privatix.lifenews.data.repository

import com.google.firebase.auth.PhoneAuthCredential
import kotlinx.coroutines.tasks.await
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.domain.api.ProfileManager
import ru.privatix.lifenews.models.ProfileModel

class ProfileManagerImpl(
    private val authManager: FirebaseAuthManager
) : FirebaseAuthManager by authManager, ProfileManager {

    override suspend fun syncProfile(): Result<ProfileModel> {
        return runCatching {
            // getIdToken(true) forces a refresh; a missing current user or null token throws
            // inside runCatching and becomes a failure.
            ApiClient.api.getProfile(
                token = authManager.getCurrentUser()!!.getIdToken(true).await().token!!
            ).await()
        }
    }

    override suspend fun updatePhoneNumber(verifyPhoneNumber: PhoneAuthCredential): Result<ProfileModel> {
        return runCatching {
            // If verification fails, getOrThrow stops here, so the profile is not refetched.
            authManager.verifyPhoneNumber(verifyPhoneNumber).getOrThrow()
            syncProfile().getOrThrow()
        }
    }
}
