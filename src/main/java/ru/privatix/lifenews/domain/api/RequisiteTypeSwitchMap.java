/*
 * Maps each RequisiteType ordinal to a switch index: EMAIL to 1, PHONE to 2, and 0 for any other
 * constant. A missing constant is caught and skipped.
 */
package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.views.fragments.RequisiteType;

public abstract class RequisiteTypeSwitchMap {
    public static final int[] $SwitchMap$ru$privatix$lifenews$views$fragments$RequisiteType;

    static {
        int[] map = new int[RequisiteType.values().length];
        try {
            map[RequisiteType.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[RequisiteType.PHONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$views$fragments$RequisiteType = map;
    }
}
