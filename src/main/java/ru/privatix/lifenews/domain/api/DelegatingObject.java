/*
 * Gives subclasses a toString that returns the text of the delegate() result.
 */
package ru.privatix.lifenews.domain.api;

public abstract class DelegatingObject {
    public abstract Object delegate();

    @Override
    public String toString() {
        return delegate().toString();
    }
}
