/*
 * Supplies one shared Emitter whose emit ignores the value and continuation and returns
 * UnitValue.INSTANCE at once.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.coroutines.Continuation;

public final class NoOpCollector implements Emitter {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return UnitValue.INSTANCE;
    }
}
