/*
 * Gives each DateExpr constant a fixed case number, from 1 for YEAR to 10 for CONSTELLATION,
 * stored at that constant's ordinal. A switch can then use these numbers without depending on the
 * enum's declaration order.
 */
package ru.privatix.lifenews.utils.extensions;

public abstract class DateExprMapping {
    public static final int[] $SwitchMap$ru$privatix$lifenews$utils$extensions$DateExpr;

    static {
        // The array is sized to the enum's constant count, so any constant not assigned below
        // keeps 0, which matches no numbered case.
        int[] mapping = new int[DateExpr.values().length];
        // Each assignment sits in its own try. A constant missing from DateExpr at run time raises
        // NoSuchFieldError and leaves only its own slot unset.
        try {
            mapping[DateExpr.YEAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.MONTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.DAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.HOUR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.MINUTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.SECOND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.DAY_YEAR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.WEEK_YEAR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DateExpr.CONSTELLATION.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ru$privatix$lifenews$utils$extensions$DateExpr = mapping;
    }
}
