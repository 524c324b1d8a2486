/*
 * Lookup table from OptionsAction ordinal to switch case number: CHANGE is 1 and REMOVE is 2.
 */
package ru.privatix.lifenews.views.fragments;

public abstract class OptionsActionSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$views$fragments$OptionsAction;

    static {
        // Any other action reads 0; a missing constant only leaves its own slot at 0.
        int[] actionMap = new int[OptionsAction.values().length];
        try {
            actionMap[OptionsAction.CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionMap[OptionsAction.REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$views$fragments$OptionsAction = actionMap;
    }
}
