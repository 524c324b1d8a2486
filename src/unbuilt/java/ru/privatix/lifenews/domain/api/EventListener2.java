/*
 * Declares a single-method callback that receives one Event per notification.
 */
package ru.privatix.lifenews.domain.api;

public interface EventListener2 {
    void onEvent(Event event);
}
