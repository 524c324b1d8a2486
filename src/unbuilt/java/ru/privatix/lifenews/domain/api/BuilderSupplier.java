/*
 * Supplies a container or collection builder chosen by an integer kind that is fixed at
 * construction, so one class can serve as several different suppliers.
 */
package ru.privatix.lifenews.domain.api;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.LinkedHashMultiset;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class BuilderSupplier implements Supplier {

    /**
     * Selects the branch in get(); values 0 to 8 have their own case, and every other value,
     * negatives included, yields an ImmutableListMultimap builder.
     */
    public final int kind;

    public BuilderSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        // The switch runs on each call, so every call except case 0, whose result comes from
        // Utf8Old.a(), returns a new object; kind 4, for example, gives a new ImmutableList
        // builder per get().
        switch (kind) {
            case 0:
                return Utf8Old.a();
            case 1:
                return new LinkedHashMap<>();
            case 2:
                return LinkedHashMultiset.create();
            case 3:
                return new com.google.common.collect.c0(4);
            case 4:
                return ImmutableList.builder();
            case 5:
                return ImmutableSet.builder();
            case 6:
                return ImmutableRangeSet.builder();
            case 7:
                return ImmutableSetMultimap.builder();
            case 8:
                return new com.google.common.collect.d0(4);
            default:
                return ImmutableListMultimap.builder();
        }
    }
}
