/*
 * Orders Range<Integer> values by width, upper minus lower, in a direction fixed at construction.
 */
package ru.privatix.lifenews.domain.api;

import android.util.Range;

import java.util.Comparator;

/**
 * A comparator that sorts integer ranges ascending or descending by width.
 */
public final class RangeWidthComparator implements Comparator<Range<Integer>> {
    public final boolean ascending;

    public RangeWidthComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Range<Integer> a, Range<Integer> b) {
        // Ascending example: a=[2,5] has width 3 and b=[0,10] has width 10, so 3-10 gives -7 and a
        // sorts first; descending returns +7 instead.
        return ascending
                ? a.getUpper().intValue() - a.getLower().intValue()
                - ((b.getUpper().intValue() - b.getLower().intValue()))
                : b.getUpper().intValue() - b.getLower().intValue()
                - (a.getUpper().intValue() - a.getLower().intValue());
    }
}
