/*
 * Passes to the delegate only the emitted errors whose code is the string "401"; every other value
 * is silently dropped.
 */
package ru.privatix.lifenews.views.activities

import moe.banana.jsonapi2.Error
import kotlinx.coroutines.flow.FlowCollector

class UnauthorizedErrorCollector(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?>{

    override suspend fun emit(value: Any?) {
        if((value as Error).code == "401"){
            delegate.emit(value)
        }
    }

}
