/*
 * Declares an empty subinterface of BaseCallback that adds no members.
 */
package ru.privatix.lifenews.domain.api;

public interface CallbackMarker extends BaseCallback {
}
