/*
 * An abstract map whose subclasses supply only an iterator; clear and entrySet are final, and each
 * hands that iterator or this map to a helper.
 */
package ru.privatix.lifenews.domain.api;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;

public abstract class IteratorBackedMap extends AbstractMap {
    @Override
    public final void clear() {
        com.google.common.collect.q0.i(iterator());
    }

    @Override
    public final Set entrySet() {
        return new com.google.common.collect.d(this, 2);
    }
    public abstract Iterator iterator();
}
