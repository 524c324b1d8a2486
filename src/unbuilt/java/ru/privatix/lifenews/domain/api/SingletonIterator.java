/*
 * Iterator over exactly one element. pending starts true, the first next clears it and returns the
 * element, and later calls throw NoSuchElementException. With kind 0 the element is the value
 * field of the HolderEntry passed in, while any other kind returns the object itself. remove is
 * never supported, and kind 0 only adds a read-only message.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingletonIterator implements Iterator, MappedMarker

{
    public final int kind;
    public final Object value;
    public boolean pending;

    public SingletonIterator(final Object o, final int kind) {
        this.kind = kind;
        this.value = o;
        this.pending = true;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {

            case 0:
            // hasNext does not depend on kind; every branch reports pending.
            default: {
                return this.pending;
            }
            case 1: {
                return this.pending;
            }
        }
    }



    @Override
    public final Object next() {
        switch (this.kind){
            case 0: {
                if (this.pending) {
                    this.pending = false;
                    return ((HolderEntry)this.value).value;
                }
                throw new NoSuchElementException();
            }
            default:
                if (this.pending) {
                    this.pending = false;
                    return this.value;
                }
                throw new NoSuchElementException();
        }

    }

    @Override
    public final void remove() {
        switch (this.kind) {
            default: {
                throw new UnsupportedOperationException();
            }
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }
}
