/*
 * Empty marker interface that declares no methods for implementers.
 */
package ru.privatix.lifenews.domain.api;

public interface ApiMarker3 {
}
