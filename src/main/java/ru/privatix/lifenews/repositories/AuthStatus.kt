package ru.privatix.lifenews.repositories

/** How a sign-in ended. */
enum class AuthStatus {
    ANONYMOUS_AUTHORIZED,
    AUTHORIZED
}
