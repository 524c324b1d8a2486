package ru.privatix.lifenews.domain.api

/** A view model that opens the SMS sheet: the sheet, when it opens, starts the collector of the phone sign-in. */
interface AuthActions {
    fun launchPhoneAuthStatusCollector()

    fun onSmsConfirmOpened() = launchPhoneAuthStatusCollector()
}
