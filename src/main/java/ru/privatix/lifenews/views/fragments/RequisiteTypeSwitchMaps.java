package ru.privatix.lifenews.views.fragments;

/**
 * Maps RequisiteType ordinals to cases: EMAIL is 1, PHONE is 2, and every other type is 0.
 */
public abstract class RequisiteTypeSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$views$fragments$RequisiteType;

    static {
        int[] typeMap = new int[RequisiteType.values().length];
        try {
            typeMap[RequisiteType.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeMap[RequisiteType.PHONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$views$fragments$RequisiteType = typeMap;
    }
}
