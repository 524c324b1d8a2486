/*
 * Iterates over the entries of a kotlin MapBuilder, creating one entry reference for each position
 * it visits.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;

/** Linear [Iterator] traversal over this builder. */
public final class MapBuilderIterator extends MapBuilderIteratorBase implements Iterator, Marker2 {

    public MapBuilderIterator(MapBuilder builder) {
        super(builder);
    }

    @Override
    public Object next() {
        // Fails fast on modification, then builds the entry at index, records that position in
        // lastIndex and advances with moveToNext.
        checkModification();
        // Running past map.length throws NoSuchElementException, as the Iterator contract
        // requires.
        if (index >= map.length) throw new NoSuchElementException();
        MapEntryRef next = new MapEntryRef(map, index);
        lastIndex = index++;
        moveToNext();

        return next;
    }
}
