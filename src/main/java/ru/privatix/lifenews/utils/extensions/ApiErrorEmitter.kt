/*
 * Holds one JSON:API error and publishes it on ErrorEventBus.events when emit runs.
 */
package ru.privatix.lifenews.utils.extensions

import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.domain.api.ErrorEventBus

internal class ApiErrorEmitter(private val error: Error) {
    suspend fun emit() {
        ErrorEventBus.events.emit(error)
    }
}
