/*
 * Orders boxed Long values numerically, through one shared stateless INSTANCE.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Comparator;

public final class AscendingLongComparator implements Comparator {
    public static final AscendingLongComparator INSTANCE = new AscendingLongComparator();

    /**
     * Both arguments are cast to Long, so other types throw ClassCastException and null fails on
     * unboxing; compare(3L, 5L) gives -1.
     */
    public final int compare(Object first, Object second) {
        long longValue = ((Long) first).longValue();
        long longValue2 = ((Long) second).longValue();
        if (longValue < longValue2) {
            return -1;
        }
        return longValue == longValue2 ? 0 : 1;
    }
}
