/*
 * Hands each emitted value to the activity's updateState as an AddressUiState, one call per value
 * in the order emitted.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.domain.api.AddressUiState
import ru.privatix.lifenews.domain.api.Emitter

class AddressStateUpdater(private val activity: SelectAddressActivity): Emitter<Any?> {

    override suspend fun emit(value: Any?) {
        activity.updateState(value as AddressUiState)
    }

}
