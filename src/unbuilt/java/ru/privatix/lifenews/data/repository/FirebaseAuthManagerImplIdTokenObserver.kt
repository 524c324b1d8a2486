package ru.privatix.lifenews.data.repository

import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.IdTokenResult
import ru.privatix.lifenews.domain.api.UnaryFunction

/**
 * Stateless singleton, so the same instance can be passed wherever a token observer is needed.
 */
internal object FirebaseAuthManagerImplIdTokenObserver : UnaryFunction<IdTokenResult, Unit> {
    /**
     * Function is invoked when new token is arrived.
     *
     * @param idTokenResult the new ID token result, whose token is stored in the settings
     */
    override fun invoke(idTokenResult: IdTokenResult) {
        // Each call overwrites the stored token, so the latest result wins.
        AppSettings.fbIdToken = idTokenResult.token
    }
}
