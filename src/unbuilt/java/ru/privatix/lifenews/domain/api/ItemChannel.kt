/*
 * Declares a channel of items that can be read by polling, by suspending receive or by iteration,
 * and that can be checked for closure or cancelled.
 */
package ru.privatix.lifenews.domain.api

import java.util.concurrent.CancellationException

/**
 * Канал, из которого читаются элементы.
 */
interface ItemChannel {

    fun isClosed(): Boolean

    fun cancel(cause: CancellationException?)

    fun iterator(): ItemIterator

    fun receiveClause(): ReceiveClause

    fun poll(): Any?

    suspend fun receive(): Any?
}
