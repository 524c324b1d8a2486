/*
 * Declares an abstract Observer2 and ResultHandler whose subclasses must supply onError for a
 * Throwable.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractErrorSubscriber implements Observer2, ResultHandler {
    public abstract void onError(Throwable error);
}
