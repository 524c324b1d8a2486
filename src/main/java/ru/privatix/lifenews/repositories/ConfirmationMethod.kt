package ru.privatix.lifenews.repositories

/** The ways a user can confirm an action besides the one on screen. */
enum class ConfirmationMethod {
    PIN_CODE,
    MAGIC_LINK,
    SMS_OTP,
    BIOMETRY
}
