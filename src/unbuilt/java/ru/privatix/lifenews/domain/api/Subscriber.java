/*
 * Declares a callback that receives a CallbackEvent.
 */
package ru.privatix.lifenews.domain.api;

public interface Subscriber {
    void onReceive(CallbackEvent callbackEvent);
}
