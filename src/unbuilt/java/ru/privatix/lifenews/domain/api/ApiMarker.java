/*
 * Extends StatusCallback and adds no members of its own.
 */
package ru.privatix.lifenews.domain.api;

public interface ApiMarker extends StatusCallback {
}
