/*
 * Yields the elements of many iterators as one flat sequence. An outer iterator hands out the
 * inner iterators one at a time. hasNext moves current on to the next inner iterator that still
 * has elements, pulling new inners from outer and, when outer runs dry, taking the next outer from
 * the front of pendingIterators. next and remove depend on the state hasNext leaves behind. The
 * fields are public and must be set from outside: current must be non-null before the first
 * hasNext call.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates over an iterator of iterators; nested FlatteningIterators are unrolled into the pending queue
public final class FlatteningIterator implements Iterator {
    /**
     * The inner iterator that produced the last element. remove() acts on it and then clears it,
     * so a second remove without a next throws.
     */
    public Iterator lastReturned;
    public Iterator current;
    public Iterator outer;
    public ArrayDeque pendingIterators;

    @Override
    public boolean hasNext() {
        while (true) {
            boolean currentHasNext = this.current.hasNext();
            Iterator next = null;
            if (currentHasNext) {
                return true;
            }
            // Drops exhausted outer iterators one by one from the front of the queue. It stops at
            // the first outer iterator with something left, or with next still null when nothing
            // remains, which ends the iteration.
            while (true) {
                Iterator it = this.outer;
                if (it != null && it.hasNext()) {
                    next = this.outer;
                    break;
                }
                ArrayDeque arrayDeque = this.pendingIterators;
                if (arrayDeque == null || arrayDeque.isEmpty()) {
                    break;
                }
                this.outer = (Iterator) this.pendingIterators.removeFirst();
            }
            this.outer = next;
            if (next == null) {
                return false;
            }
            Iterator it2 = (Iterator) next.next();
            this.current = it2;
            // A nested FlatteningIterator is spliced in rather than wrapped, and order is kept.
            // Iteration continues with other's current, then other's outer, then other's queued
            // outers, then this iterator's own outer and its older queue.
            if (it2 instanceof FlatteningIterator) {
                FlatteningIterator other = (FlatteningIterator) it2;
                this.current = other.current;
                if (this.pendingIterators == null) {
                    this.pendingIterators = new ArrayDeque<>();
                }
                this.pendingIterators.addFirst(this.outer);
                if (other.pendingIterators != null) {
                    while (!other.pendingIterators.isEmpty()) {
                        // Pairing removeLast with addFirst keeps other's order: its queue [A, B]
                        // ends up as [A, B, this.outer, ...].
                        this.pendingIterators.addFirst((Iterator) other.pendingIterators.removeLast());
                    }
                }
                this.outer = other.outer;
            }
        }
    }

    @Override
    public Object next() {
        if (hasNext()) {
            this.lastReturned = this.current;
            return this.current.next();
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        // Only one remove is allowed per next().
        if (this.lastReturned != null) {
            this.lastReturned.remove();
            this.lastReturned = null;
            return;
        }
        throw new IllegalStateException("no calls to next() since the last call to remove()");
    }
}
