package ru.privatix.lifenews.views.fragments;

import ru.privatix.lifenews.repositories.ReauthenticateStatus;

/**
 * Maps ReauthenticateStatus ordinals to cases: REAUTHENTICATED is 1, and all other statuses are 0.
 */
public abstract class ReauthenticateSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$repositories$ReauthenticateStatus;

    static {
        int[] statusMap = new int[ReauthenticateStatus.values().length];
        try {
            statusMap[ReauthenticateStatus.REAUTHENTICATED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$repositories$ReauthenticateStatus = statusMap;
    }
}
