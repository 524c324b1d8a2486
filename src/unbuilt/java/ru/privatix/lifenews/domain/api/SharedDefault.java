/*
 * Exposes a shared static instance of a stateless DefaultMarker implementation.
 */
package ru.privatix.lifenews.domain.api;

public final class SharedDefault implements DefaultMarker {
    public static final SharedDefault Instance = new SharedDefault();
}
