/*
 * Describes a range by start, inclusive end and whether it is empty.
 */
package ru.privatix.lifenews.domain.api;

public interface ComparableRange {
    Comparable getEndInclusive();

    Comparable getStart();

    boolean isEmpty();
}
