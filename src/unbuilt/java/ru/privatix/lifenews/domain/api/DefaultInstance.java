/*
 * Shared singleton of AbstractState, reached through the INSTANCE field.
 */
package ru.privatix.lifenews.domain.api;

public final class DefaultInstance extends AbstractState {

    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
