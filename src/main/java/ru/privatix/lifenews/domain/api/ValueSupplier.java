/*
 * Declares a no-argument source of a single untyped Object value.
 */
package ru.privatix.lifenews.domain.api;

public interface ValueSupplier {
    Object get();
}
