/*
 * Unwraps each emitted result and hands its payload to the downstream emitter, so this class acts
 * as a filtering adapter between two Emitter stages.
 */
package ru.privatix.lifenews.viewmodels

import ru.privatix.lifenews.domain.api.Emitter
import ru.privatix.lifenews.domain.api.PhoneAuthEvent
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess

// Passes on only the phone auth events carried by successful results.
class ReauthPhoneStatusCollector(
    private val downstream: Emitter
) : Emitter {

    override suspend fun emit(value: Any?) {
        // A null value passes through as null, but a non-null value that is not a
        // ReauthenticateResult throws ClassCastException here instead of being skipped.
        val data = (value as ReauthenticateResult?)
            ?.let { it as? ReauthenticateSuccess }
            ?.data

        val event = data as? PhoneAuthEvent ?: return

        downstream.emit(event)
    }
}
