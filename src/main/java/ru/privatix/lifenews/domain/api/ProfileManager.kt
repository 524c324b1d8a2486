package ru.privatix.lifenews.domain.api

import com.google.firebase.auth.PhoneAuthCredential
import ru.privatix.lifenews.models.ProfileModel

/** An error of a profile change, with the value it concerns. */
interface ProfileError {
    var data: String?
}

/** The signed-in user's contacts as the security settings change them (ProfileManagerImpl). */
interface ProfileManager {
    /** Confirms the new phone with the SMS credential and returns the updated profile. */
    suspend fun updatePhoneNumber(credential: PhoneAuthCredential): Result<ProfileModel>

    /** Sends a confirmation link to the new e-mail address. */
    suspend fun sendSignInLink(email: String): Result<Unit>

    suspend fun syncProfile(): Result<ProfileModel>
}
