/*
 * Iterates a counted multiset element by element, returning each entry's element as many times as
 * its count; removal deletes one occurrence at a time.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class MultisetEntryIterator implements Iterator {

    public CountedEntry current;
    public int lastCount;
    public int remaining;
    public boolean canRemove;
    public final CountingSet multiset;
    public final Iterator entries;

    public MultisetEntryIterator(CountingSet multiset, Iterator entries) {
        this.multiset = multiset;
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return remaining > 0 || entries.hasNext();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // A new entry is fetched only when the current one is exhausted, so a count of 3 yields
        // the element on three calls before moving on.
        if (remaining == 0) {
            current = (CountedEntry) entries.next();
            lastCount = remaining = current.getCount();
        }
        remaining--;
        canRemove = true;
        return Objects.requireNonNull(current).getElement();
    }

    @Override
    public final void remove() {
        com.google.common.collect.q0.h(canRemove);
        // When one occurrence is left, the whole entry is removed through the entry iterator;
        // otherwise one copy is removed through the multiset.
        if (lastCount == 1) {
            entries.remove();
        } else {
            Object element = Objects.requireNonNull(current).getElement();
            multiset.remove(element);
        }
        lastCount--;
        canRemove = false;
    }
}
