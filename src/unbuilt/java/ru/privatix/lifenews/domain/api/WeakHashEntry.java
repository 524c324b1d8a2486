/*
 * Hash-table entry that holds its key only weakly and is enqueued on the given queue once the key
 * is collected. The hash is stored up front, so it stays available after getKey starts returning
 * null.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class WeakHashEntry extends WeakReference implements HashEntry {

    public final int hash;

    public WeakHashEntry(ReferenceQueue referenceQueue, Object obj, int i) {
        super(obj, referenceQueue);
        this.hash = i;
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final Object getKey() {
        return get();
    }

    /**
     * The base entry has no successor; subclasses override this to chain entries in a bucket.
     */
    @Override
    public HashEntry getNext() {
        return null;
    }
}
