/*
 * PhoneAuthEvent carrying the unconfirmed phone number as one string.
 */
package ru.privatix.lifenews.domain.api

data class OnRequestSmsCode(val unconfirmedPhone:String) : PhoneAuthEvent()
