/*
 * Base class holding a mutable count and a final listener list.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractState {
    public int count;
    public final SafeList listeners = new SafeList();
}
