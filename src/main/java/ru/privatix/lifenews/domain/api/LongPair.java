/*
 * Holds a start and an end as longs, with no ordering enforced.
 */
package ru.privatix.lifenews.domain.api;

public final class LongPair {
    public final long start;
    public final long end;

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
