/*
 * Iterates over `channel` with suspension: hasNext() claims the next cell through a shared
 * counter, finds that cell's segment and asks channel.F for the cell's result, and next() hands
 * back what hasNext stored. The two methods share receivedValue, so each next() must follow a
 * hasNext() that returned true. If the cell has nothing yet, hasNext suspends with this object as
 * the waiter. It resumes with true when an element is found, false when channel.a() reports true
 * and channel.s() is null, or that cause as a failure.
 */
package ru.privatix.lifenews.domain.api

import kotlinx.coroutines.channels.a
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ChannelIteratorImpl(@JvmField val channel: a) : CellWaiter {
    /**
     * This holds NO_RECEIVE_RESULT, the element that was taken, or CHANNEL_CLOSED.
     */
    @JvmField
    var receivedValue: Any? = ChannelSymbols.NO_RECEIVE_RESULT // no element has been received yet

    /**
     * It is set only while hasNext is suspending and cleared before the coroutine is resumed.
     */
    @JvmField
    var continuation: ReusableContinuation? = null

    /**
     * Forwards to the pending continuation; if nothing is suspended, it does nothing.
     */
    override fun invokeOnCancellation(segment: BaseSegment, index: Int) {
        continuation?.invokeOnCancellation(segment, index)
    }

    suspend operator fun hasNext(): Boolean {
        // The segment read here is reused from one pass to the next, so lookups start from the
        // most recent segment.
        var segment = a.v.get(channel) as BufferSegment
        while (!channel.a()) {
            // Each pass consumes one counter value, so a cell that failed is never tried again.
            // For a segment size of 32, counter 70 gives segment 2, cell 6.
            val counter = a.e_2.getAndIncrement(channel)
            val id = counter / ChannelSymbols.SEGMENT_SIZE
            val index = (counter % ChannelSymbols.SEGMENT_SIZE).toInt()
            val currentSegment: BufferSegment
            if (segment.id != id) {
                // If r gives null, the loop starts over with a new counter value and the old
                // segment.
                currentSegment = channel.r(id, segment) ?: continue
            } else {
                currentSegment = segment
            }
            // fast path: try to take an element without registering a waiter
            val result = channel.F(currentSegment, index, counter, null)
            // Here F is called with a null waiter, and that call is treated as never returning
            // SUSPEND.
            if (result === ChannelSymbols.SUSPEND) {
                error("unreachable")
            }
            if (result === ChannelSymbols.FAILED) {
                // the cell was skipped, move on to the next one
                if (counter < channel.v()) {
                    currentSegment.cleanPrev()
                }
                segment = currentSegment
                continue
            }
            if (result === ChannelSymbols.SUSPEND_NO_WAITER) {
                // slow path: suspend until an element arrives or the channel is closed
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val cont = CancellableContinuations.getOrCreateCancellableContinuation(
                        CoroutineIntrinsics.intercepted(uCont)
                    )
                    // If anything below throws, the claimed continuation is released before the
                    // exception is rethrown.
                    try {
                        // This must be set before F gets this as the waiter, so that
                        // invokeOnCancellation can reach it.
                        continuation = cont
                        val suspendResult = channel.F(currentSegment, index, counter, this)
                        if (suspendResult === ChannelSymbols.SUSPEND) {
                            // SUSPEND means the waiter is registered, so a cancellation hook is
                            // attached to that segment and cell.
                            invokeOnCancellation(currentSegment, index)
                        } else {
                            val onUndeliveredElement = channel.b_2
                            val context = cont.context
                            // The cell was lost, so this loop claims further cells with this as
                            // the waiter. It stops once the waiter is registered, an element is
                            // taken, or channel.a() is true.
                            if (suspendResult === ChannelSymbols.FAILED) {
                                if (counter < channel.v()) {
                                    currentSegment.cleanPrev()
                                }
                                var retrySegment = a.v.get(channel) as BufferSegment
                                while (true) {
                                    if (channel.a()) {
                                        // The suspended caller gets false when there is no cause,
                                        // otherwise a failure carrying the cause.
                                        val waiting = continuation!!
                                        continuation = null
                                        receivedValue = ChannelSymbols.CHANNEL_CLOSED
                                        val cause = channel.s()
                                        if (cause == null) {
                                            waiting.resumeWith(Result.success(false))
                                        } else {
                                            waiting.resumeWith(Result.failure(cause))
                                        }
                                        break
                                    }
                                    val nextCounter = a.e_2.getAndIncrement(channel)
                                    val nextId = nextCounter / ChannelSymbols.SEGMENT_SIZE
                                    val nextIndex = (nextCounter % ChannelSymbols.SEGMENT_SIZE).toInt()
                                    val nextSegment: BufferSegment
                                    if (retrySegment.id != nextId) {
                                        nextSegment = channel.r(nextId, retrySegment) ?: continue
                                    } else {
                                        nextSegment = retrySegment
                                    }
                                    val nextResult = channel.F(nextSegment, nextIndex, nextCounter, this)
                                    if (nextResult === ChannelSymbols.SUSPEND) {
                                        invokeOnCancellation(nextSegment, nextIndex)
                                        break
                                    }
                                    if (nextResult !== ChannelSymbols.FAILED) {
                                        if (nextResult === ChannelSymbols.SUSPEND_NO_WAITER) {
                                            error("unexpected")
                                        }
                                        nextSegment.cleanPrev()
                                        receivedValue = nextResult
                                        continuation = null
                                        // The second argument is what
                                        // kotlinx.coroutines.internal.b.a builds from b_2, the
                                        // element and the context. It is null when b_2 is null.
                                        cont.resume(
                                            true,
                                            if (onUndeliveredElement != null) {
                                                kotlinx.coroutines.internal.b.a(onUndeliveredElement, nextResult, context)
                                            } else {
                                                null
                                            }
                                        )
                                        break
                                    }
                                    if (nextCounter < channel.v()) {
                                        nextSegment.cleanPrev()
                                    }
                                    retrySegment = nextSegment
                                }
                            } else {
                                // The registering call handed back an element directly, so the
                                // coroutine is resumed at once with true.
                                currentSegment.cleanPrev()
                                receivedValue = suspendResult
                                continuation = null
                                cont.resume(
                                    true,
                                    if (onUndeliveredElement != null) {
                                        kotlinx.coroutines.internal.b.a(onUndeliveredElement, suspendResult, context)
                                    } else {
                                        null
                                    }
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        cont.releaseClaimedReusableContinuation()
                        throw e
                    }
                    // This returns the value if the continuation was already resumed above;
                    // otherwise it is the marker that makes the caller suspend.
                    cont.getResult()
                }
            }
            // This is the fast path: the element is stored for next() and no suspension happens.
            currentSegment.cleanPrev()
            receivedValue = result
            return true
        }
        // The loop only ends here once channel.a() is true, so the iterator is marked closed.
        receivedValue = ChannelSymbols.CHANNEL_CLOSED
        val cause = channel.s()
        if (cause != null) {
            throw cause
        }
        return false
    }

    /**
     * Returns the element stored by hasNext and clears it, so a second next() call without hasNext
     * fails the check.
     */
    operator fun next(): Any? {
        // Read already received result or fail if `hasNext` was not invoked
        val result = receivedValue.also { check(it !== ChannelSymbols.NO_RECEIVE_RESULT) { "`hasNext()` has not been invoked" } }
        // Reset the value so that the same element cannot be read twice
        receivedValue = ChannelSymbols.NO_RECEIVE_RESULT
        // This happens when next() is called after hasNext() returned false. The exception comes
        // from channel.t().
        if (result === ChannelSymbols.CHANNEL_CLOSED) {
            throw channel.t()
        }
        return result
    }
}
