/*
 * Maps each AuthStatus constant's ordinal to a switch case number: ANONYMOUS_AUTHORIZED gives 1,
 * AUTHORIZED gives 2, and any other status keeps the default 0.
 */
package ru.privatix.lifenews.views.fragments;

import ru.privatix.lifenews.repositories.AuthStatus;

public abstract class AuthStatusSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$repositories$AuthStatus;

    static {
        int[] statusMap = new int[AuthStatus.values().length];
        // If a constant is absent at run time, the NoSuchFieldError is swallowed and only that
        // slot stays 0; class initialization still succeeds.
        try {
            statusMap[AuthStatus.ANONYMOUS_AUTHORIZED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[AuthStatus.AUTHORIZED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$repositories$AuthStatus = statusMap;
    }
}
