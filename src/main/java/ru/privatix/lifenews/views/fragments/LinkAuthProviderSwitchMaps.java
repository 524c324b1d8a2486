/*
 * Lookup table from LinkAuthProviderStatus ordinal to switch case number; only LINKED is mapped,
 * to 1.
 */
package ru.privatix.lifenews.views.fragments;

import ru.privatix.lifenews.repositories.LinkAuthProviderStatus;

public abstract class LinkAuthProviderSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$repositories$LinkAuthProviderStatus;

    static {
        // Every status other than LINKED reads 0; a missing LINKED constant leaves the whole table
        // at 0.
        int[] statusMap = new int[LinkAuthProviderStatus.values().length];
        try {
            statusMap[LinkAuthProviderStatus.LINKED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$repositories$LinkAuthProviderStatus = statusMap;
    }
}
