/*
 * Bundles a TimeRange header, an item list, MetaInfo and text in final fields that the constructor
 * sets once.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParsedDescriptor {
    public static final int NONE;
    public final TimeRange header;
    public final List items;
    public final MetaInfo meta;
    public final String text;

    static {
        NONE = 0;
        Collections.unmodifiableList(new ArrayList<Object>());
    }

    public ParsedDescriptor(final TimeRange header, final List items, final MetaInfo meta, final String text) {
        this.header = header;
        // The list is stored as given and not copied, so the caller's later changes show through.
        this.items = items;
        this.meta = meta;
        this.text = text;
    }
}
