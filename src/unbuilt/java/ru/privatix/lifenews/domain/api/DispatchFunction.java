/*
 * A single Function class whose behaviour is picked by the kind fixed at construction. apply casts
 * its input to the type that kind expects and turns it into a result. Kinds 0 and 1 read colours
 * from a DynamicScheme through MaterialDynamicColors, and several kinds copy mutable collections
 * into Guava immutable ones. Others call build or a single method on an accumulator, and every
 * remaining kind reads a holder's value field.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collector;

public final class DispatchFunction implements Function
{
    /**
     * Values 0 to 15 have their own branch; any other value, negatives included, reaches the
     * default.
     */
    public final int kind;

    public DispatchFunction(int i)
    {
        this.kind = i;
    }

    @Override
    public final Object apply(Object input)
    {
        // An input of the wrong type for the kind throws ClassCastException at the cast.
        switch (this.kind)
        {
            case 0 : {
                return MaterialDynamicColors.O((DynamicScheme) input);
            }
            case 1 : {
                return MaterialDynamicColors.F1((DynamicScheme) input);
            }
            case 2 : {
                return ImmutableListMultimap.copyOf((ListProvider) input);
            }
            case 3 : {
                // ImmutableMap.copyOf keeps the LinkedHashMap's iteration order.
                return ImmutableMap.copyOf((LinkedHashMap) input);
            }
            case 4 : {
                final MultisetAccumulator multiset = (MultisetAccumulator) input;
                final Collector coll = CollectorDefaults.COLLECTOR;

                return ImmutableMultiset.copyFromEntries(multiset.entrySet());
            }
            case 5 : {
                return ((com.google.common.collect.c0) input).b();
            }
            case 6 : {
                return ((BuilderAccumulator) input).build();
            }
            case 7 : {
                return ((EntryAccumulator) input).build();
            }
            case 8 : {
                return ((com.google.common.collect.n0) input).C();
            }
            case 9 : {
                return ImmutableSetMultimap.copyOf((SetBackedMultimap) input);
            }
            case 10 : {
                return ((com.google.common.collect.o0) input).f();
            }
            case 11 : {
                return ((com.google.common.collect.d0) input).b();
            }
            case 12 : {
                return ((ValueAccumulator) input).build();
            }
            case 13 : {
                return ((MappingAccumulator) input).build();
            }
            case 14 : {
                // copyOfSorted keeps the TreeMap's comparator and key order.
                return ImmutableSortedMap.copyOfSorted((TreeMap) input);
            }
            case 15 : {
                return ((com.google.common.collect.p0) input).b();
            }
            default : {
                // The input must be a ValueHolderImpl; any other ValueHolder throws
                // ClassCastException.
                return ((ValueHolderImpl)(ValueHolder) input).value;
            }
        }
    }
}
