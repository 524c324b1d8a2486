/*
 * Narrows a flow of reauthentication results to phone-auth events, forwarding to the delegate only
 * what survives the check in emit.
 */
package ru.privatix.lifenews.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import ru.privatix.lifenews.domain.api.PhoneAuthEvent
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess

// Passes on only the phone-auth data of successful results, dropping everything else
class MapNotNullCollector(
    val delegate: FlowCollector<PhoneAuthEvent>
) : FlowCollector<ReauthenticateResult> {
    override suspend fun emit(value: ReauthenticateResult) {
        // Failures, null data and payloads of another type are dropped without error.
        if (value is ReauthenticateSuccess)
            value.data
                ?.takeIf { it is PhoneAuthEvent }
                ?.let { delegate.emit(it as PhoneAuthEvent) }
    }
}
