/*
 * Lookup table from LinkPhoneStatus ordinal to switch case number; only LINKED is mapped, to 1.
 */
package ru.privatix.lifenews.views.fragments;

import ru.privatix.lifenews.repositories.LinkPhoneStatus;

public abstract class LinkPhoneStatusSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$repositories$LinkPhoneStatus;

    static {
        // Every other status reads 0, so a switch on it can only single out LINKED.
        int[] statusMap = new int[LinkPhoneStatus.values().length];
        try {
            statusMap[LinkPhoneStatus.LINKED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$repositories$LinkPhoneStatus = statusMap;
    }
}
