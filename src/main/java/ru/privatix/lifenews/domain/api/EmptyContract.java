/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package ru.privatix.lifenews.domain.api;

public interface EmptyContract {
}
