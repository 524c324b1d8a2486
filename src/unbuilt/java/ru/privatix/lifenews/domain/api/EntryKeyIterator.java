/*
 * Adapts an iterator of Map.Entry objects so that transform yields each entry's key; other element
 * types throw ClassCastException.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.Map;

public final class EntryKeyIterator extends MappingIterator {

    public EntryKeyIterator(Iterator iterator) {
        super(iterator);
    }

    @Override
    public final Object transform(Object entry) {
        return ((Map.Entry) entry).getKey();
    }
}
