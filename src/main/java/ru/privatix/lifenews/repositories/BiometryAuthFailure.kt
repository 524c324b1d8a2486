package ru.privatix.lifenews.repositories

/** Why biometric confirmation is not available or did not pass. */
enum class BiometryAuthFailure {
    USER_CANCELLED,
    FEATURE_UNAVAILABLE,
    HARDWARE_UNAVAILABLE,
    AUTHENTICATION_NOT_SET,
    OTHER
}
