/*
 * Declares one emit method taking a value and a Kotlin Continuation, returning Object.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.coroutines.Continuation;

public interface Emitter {
    Object emit(Object obj, Continuation continuation);
}
