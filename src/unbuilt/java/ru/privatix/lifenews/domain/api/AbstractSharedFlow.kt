/*
 * Manages a growable array of CandidateSource slots, where subclasses supply the array and slot
 * factories. allocateSlot and freeSlot change slots, count and nextSlot only while holding this
 * object's monitor. After releasing it, they report +1 or -1 to countFlow if one exists.
 * getCountFlow creates that flow on first request and seeds it with the current count.
 */
package ru.privatix.lifenews.domain.api

import kotlinx.coroutines.channels.BufferOverflow

abstract class AbstractSharedFlow {
    @JvmField
    var slots: Array<CandidateSource?>? = null
    @JvmField
    var count = 0
    @JvmField
    var nextSlot = 0
    @JvmField
    var countFlow: ReplayFlow? = null

    /**
     * Returns an allocated slot. Never returns null.
     */
    fun allocateSlot(): CandidateSource {
        val cf: ReplayFlow?
        val s: CandidateSource = synchronized(this) {
            val current = this.slots
            // The array doubles when count reaches its size. For example, size 2, count 2 and
            // nextSlot 0 become size 4; if slots 0 and 1 do not accept, index 2 is null, so a new
            // slot is created there.
            val slots = if (current == null) {
                createSlotArray().also { this.slots = it }
            } else if (count >= current.size) {
                // require resize
                current.copyOf(current.size * 2).also { this.slots = it }
            } else {
                current
            }
            // The scan is circular from nextSlot, filling null entries with new slots, until a
            // slot accepts this object.
            var index = nextSlot
            var slot: CandidateSource
            do {
                slot = slots[index] ?: createSlot().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
            } while (!slot.accepts(this))
            nextSlot = index
            count++
            cf = countFlow
            slot
        }
        cf?.increment(1)
        return s
    }

    abstract fun createSlotArray(): Array<CandidateSource?>

    abstract fun createSlot(): CandidateSource

    /**
     * Frees a slot and resumes the continuations it hands back.
     */
    fun freeSlot(slot: CandidateSource) {
        val cf: ReplayFlow?
        val resumes: Array<Continuation2<Unit>?> = synchronized(this) {
            count--
            cf = countFlow
            // With no slots counted, the next search restarts at index 0.
            if (count == 0) {
                nextSlot = 0
            }
            slot.candidates(this)
        }
        // Continuations are resumed after the lock is released, so resumed code does not run
        // inside this monitor.
        for (cont in resumes) {
            cont?.resumeWith(Result.success(Unit))
        }
        cf?.increment(-1)
    }

    fun getCountFlow(): ReplayFlow = synchronized(this) {
        countFlow ?: ReplayFlow(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST).also {
            it.tryEmit(count)
            countFlow = it
        }
    }
}
