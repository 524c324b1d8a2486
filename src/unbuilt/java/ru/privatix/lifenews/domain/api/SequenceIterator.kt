/*
 * Walks one of two sequence kinds. In generated mode it calls the seed function once, then feeds
 * each value to the next function until one returns null. In sliced mode it yields the source
 * elements from startIndex up to but not including endIndex.
 */
package ru.privatix.lifenews.domain.api

import java.util.NoSuchElementException

class SequenceIterator : Iterator<Any?> {

    // 0: walks a GeneratedSequence, 1: walks a SlicedSequence
    val mode: Int

    val sequence: ValueSequence

    /**
     * Generated mode: -2 not started, -1 next value still to compute, 0 finished, 1 value ready.
     * Sliced mode: how many source elements have been consumed.
     */
    var state: Int = 0

    // generated mode: the last produced value; sliced mode: the source iterator
    var nextValue: Any? = null

    constructor(sequence: SlicedSequence) {
        mode = 1
        this.sequence = sequence
        val iterator = sequence.source.iterator()
        nextValue = iterator
    }

    constructor(sequence: GeneratedSequence) {
        mode = 0
        this.sequence = sequence
        state = -2
    }

    fun computeNext() {
        val generated = sequence as GeneratedSequence
        // In state -2 the seed function gives the first value; otherwise the previous value is
        // passed to the next function.
        nextValue = if (state == -2) (generated.initialValueFunction as () -> Any?).invoke() else generated.nextValueFunction.invoke(nextValue!!)
        state = if (nextValue == null) 0 else 1

    }

    fun skipToPosition() {
        val sliced = sequence as SlicedSequence
        // Discards source elements until startIndex is reached, or the source runs out first.
        while (state < sliced.startIndex && (nextValue as Iterator<*>).hasNext()) {
            (nextValue as Iterator<*>).next()
            state = state + 1
        }
    }

    override fun hasNext(): Boolean {
        return when (mode) {
            0 -> {
                if (state < 0) computeNext()
                state == 1
            }
            else -> {
                skipToPosition()
                (state < (sequence as SlicedSequence).endIndex && (nextValue as Iterator<*>).hasNext())
            }
        }
    }

    override fun next(): Any? {
        when (mode) {
            0 -> {
                if (state < 0) computeNext()
                if (state == 0) throw NoSuchElementException()

                val result = nextValue!!
                // Setting -1 makes the following call compute the next value from this result.
                state = -1

                return result
            }
            else -> {
                // For startIndex 2 and endIndex 4 over a,b,c,d,e, the skip consumes a and b, so
                // state is 2. The next two calls return c and d, leaving state at 4, and hasNext
                // then returns false.
                skipToPosition()
                if (state >= (sequence as SlicedSequence).endIndex) throw NoSuchElementException()
                state = state + 1
                return (nextValue as Iterator<*>).next()
            }
        }
    }

}
