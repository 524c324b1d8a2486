package ru.privatix.lifenews.repositories

/** The action that a sign-in link (Firebase deep link) carries in its continue URL. */
enum class FirebaseDeepLinkAction { UPDATE_PROFILE, ACCESS_SAFETY_SETTINGS, CONFIRM_WITHDRAW }
