package ru.privatix.lifenews.domain.api

/** Biometric confirmation (BiometryAuthManagerImpl). */
interface BiometryAuthManager {
    /** Runs [andThen] at once when the user passed a biometric check in the last minutes, else after a new one. */
    fun authenticateIfExpired(andThen: () -> Unit)
}
