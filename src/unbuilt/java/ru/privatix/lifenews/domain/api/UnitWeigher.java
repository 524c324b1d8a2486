/*
 * Treats each element as a single unit, so a weighted total is simply the number of elements. The
 * object passed in is never inspected.
 */
package ru.privatix.lifenews.domain.api;

import com.google.common.collect.ImmutableMultiset;

import java.util.function.ToIntFunction;

public final class UnitWeigher implements ToIntFunction {

    @Override
    public final int applyAsInt(Object obj) {
        int value = ImmutableMultiset.d;
        // Every element weighs one.
        return 1;
    }
}
