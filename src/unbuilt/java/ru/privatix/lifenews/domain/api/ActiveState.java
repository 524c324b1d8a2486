/*
 * Stateless singleton Observer2 whose string form is the text Active.
 */
package ru.privatix.lifenews.domain.api;

public final class ActiveState implements Observer2 {

    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
