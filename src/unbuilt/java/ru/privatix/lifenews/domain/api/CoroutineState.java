/*
 * Bundles a context with two arrays of the same fixed length, values and pending, and a counter
 * that starts at zero. The constructor only allocates the arrays, so every slot starts out null.
 */
package ru.privatix.lifenews.domain.api;

public final class CoroutineState {

    public final CoroutineContextRef context;

    public final ContextElement[] pending;

    public final Object[] values;

    public int completedCount;

    public CoroutineState(CoroutineContextRef context, int size) {
        this.context = context;
        values = new Object[size];
        pending = new ContextElement[size];
    }
}
