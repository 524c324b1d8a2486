/*
 * Builds a lookup table from BaseExceptionEnum ordinals to switch case numbers: EXCEPTION_NETWORK
 * is 1, EXCEPTION_RATE_LIMIT is 2 and UNKNOWN is 3.
 */
package ru.privatix.lifenews.views.fragments;

import ru.privatix.lifenews.models.BaseExceptionEnum;

public abstract class BaseExceptionSwitchMaps {
    public static final int[] $SwitchMap$ru$privatix$lifenews$models$BaseExceptionEnum;

    static {
        // The array is sized to the enum, so every ordinal is a valid index; any constant not
        // listed below reads 0, and a missing constant only skips its own entry.
        int[] exceptionMap = new int[BaseExceptionEnum.values().length];
        try {
            exceptionMap[BaseExceptionEnum.EXCEPTION_NETWORK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            exceptionMap[BaseExceptionEnum.EXCEPTION_RATE_LIMIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            exceptionMap[BaseExceptionEnum.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$models$BaseExceptionEnum = exceptionMap;
    }
}
