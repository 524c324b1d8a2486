package ru.privatix.lifenews.data.repository

import ru.privatix.lifenews.domain.api.AuthCredential
import ru.privatix.lifenews.domain.api.AuthSource
import ru.privatix.lifenews.domain.api.FirebaseAuthManager
import ru.privatix.lifenews.repositories.ReauthenticateStatus

/**
 * Every FirebaseAuthManager member is delegated to the wrapped authManager.
 */
class ReauthenticateManagerImpl(private val authManager: FirebaseAuthManager): FirebaseAuthManager by authManager, AuthSource {

    suspend fun reauthenticateWithCredential(credential: AuthCredential): Result<ReauthenticateStatus> {
        return runCatching {
            // A failed reauthentication call is propagated as a failure
            authManager.reauthenticateUser(credential).getOrThrow()
            // Reached only after reauthenticateUser succeeds, so failure never produces a status
            // value.
            ReauthenticateStatus.REAUTHENTICATED
        }
    }
}
