package ru.privatix.lifenews.repositories

/** The actions that a Firebase e-mail link opens the app for (FirebaseDeepLinkActivity). */
enum class FirebaseDeepLinkAction {
    UPDATE_PROFILE,
    ACCESS_SAFETY_SETTINGS,
    CONFIRM_WITHDRAW
}

/** How a re-authentication went. */
enum class ReauthenticateStatus {
    EMAIL_SENT,
    REAUTHENTICATED
}

/** How linking a sign-in provider went. */
enum class LinkAuthProviderStatus {
    LINKED
}
