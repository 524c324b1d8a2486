/*
 * Weak hash entry that also carries a separate value field, which getValue returns.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.ref.ReferenceQueue;

public class WeakValueReference extends WeakHashEntry {
    /**
     * Declared volatile, so a value written by one thread is visible to other threads that read it
     * through getValue.
     */
    public volatile Object value = null;

    public WeakValueReference(ReferenceQueue referenceQueue, Object obj, int i) {
        super(referenceQueue, obj, i);
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
