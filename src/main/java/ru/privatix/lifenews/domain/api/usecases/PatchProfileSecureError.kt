package ru.privatix.lifenews.domain.api.usecases

import ru.privatix.lifenews.domain.api.ProfileError

/** Why the server refused a new phone or e-mail (PATCH profile): 409 taken, 422 invalid, else other. */
enum class PatchProfileSecureError : ProfileError {
    ERR_EMAIL_UNAVAILABLE,
    ERR_PHONE_UNAVAILABLE,
    ERR_INVALID_ATTRIBUTES,
    ERR_OTHER;

    /** The refused value, where the screen shows it (the phone number). */
    override var data: String? = null
}
