/*
 * Mutable holder of an owner and four ints; finished means first equals 9.
 */
package ru.privatix.lifenews.domain.api;

public final class StateSlot {
    public PooledBuffer owner;
    public int status;
    public int count;
    public int first;
    public int second;

    public final boolean isFinished() {
        return first == 9;
    }
}
