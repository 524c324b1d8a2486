/*
 * Walks a MultiValueMap's entries in two phases: first entryList by position, then entryMap's
 * entry set through a lazily created iterator. index counts across both phases, so an index at or
 * past the list size means the map phase.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.Map;

public final class MultiMapIterator implements Iterator {
    public boolean canRemove;
    public Iterator mapIterator;
    public final MultiValueMap owner;
    public int index;

    public MultiMapIterator(MultiValueMap multiValueMap) {
        this.owner = multiValueMap;
        this.index = -1;
    }

    /**
     * Created on first use and then reused, so the map phase resumes where it stopped.
     */
    public final Iterator entryIterator() {
        if (this.mapIterator == null) {
            this.mapIterator = this.owner.entryMap.entrySet().iterator();
        }
        return this.mapIterator;
    }

    public final boolean hasNext() {
        MultiValueMap multiValueMap = this.owner;
        if (this.index + 1 < multiValueMap.entryList.size()) {
            return true;
        }
        return entryIterator().hasNext();
    }

    public final Object next() {
        this.canRemove = true;
        int indexation = this.index + 1;
        this.index = indexation;
        MultiValueMap multiValueMap = this.owner;
        if (indexation < multiValueMap.entryList.size()) {
            return (Map.Entry) multiValueMap.entryList.get(this.index);
        }
        return (Map.Entry) entryIterator().next();
    }

    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("remove() was called before next()");
        }
        this.canRemove = false;
        MultiValueMap multiValueMap = this.owner;
        int i = MultiValueMap.capacity;
        multiValueMap.checkMutable();
        // Removing from the list steps index back one so the next call reads the same position
        // again; with three list entries, two next calls leave index 1, and remove deletes
        // position 1 and sets index to 0. canRemove is cleared first, so a second remove without
        // next throws.
        int i2 = this.index;
        if (i2 < multiValueMap.entryList.size()) {
            int i3 = this.index;
            this.index = i3 - 1;
            multiValueMap.removeEntryAt(i3);
        } else {
            entryIterator().remove();
        }
    }
}
