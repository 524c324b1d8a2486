package ru.privatix.lifenews.repositories

/** How linking a phone to the account ended. */
enum class LinkPhoneStatus {
    LINKED
}
