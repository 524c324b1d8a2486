/*
 * Presents a fixed CoroutineContextRef as a scope. getCoroutineContext returns the instance given
 * to the constructor, and toString prints that instance inside "CoroutineScope(...)".
 */
package ru.privatix.lifenews.domain.api;

public final class CoroutineScopeHolder implements CoroutineScope {
    public final CoroutineContextRef _context;

    public CoroutineScopeHolder(CoroutineContextRef context) {
        this._context = context;
    }

    @Override
    public final CoroutineContextRef getCoroutineContext() {
        return this._context;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this._context + ')';
    }
}
