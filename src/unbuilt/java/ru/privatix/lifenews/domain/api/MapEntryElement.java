/*
 * Presents a map entry as an element: the key is the element and the size of the value is its
 * count, so a value that is not a Collection throws ClassCastException in getCount.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Collection;
import java.util.Map;

public final class MapEntryElement extends EntryElement {
    public final Map.Entry entry;

    public MapEntryElement(Map.Entry entry) {
        this.entry = entry;
    }

    public final int getCount() {
        return ((Collection) this.entry.getValue()).size();
    }

    public final Object getElement() {
        return this.entry.getKey();
    }
}
