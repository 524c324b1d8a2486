/*
 * Maps WithdrawConfirmationStatus ordinals to case numbers for a switch. CONFIRMED maps to 1 and
 * every other constant to 0.
 */
package ru.privatix.lifenews.views.activities;

import ru.privatix.lifenews.repositories.WithdrawConfirmationStatus;

public abstract class WithdrawSwitchMap {
    public static final int[] $SwitchMap$ru$privatix$lifenews$repositories$WithdrawConfirmationStatus;

    static {
        int[] ordinals = new int[WithdrawConfirmationStatus.values().length];
        try {
            ordinals[WithdrawConfirmationStatus.CONFIRMED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$ru$privatix$lifenews$repositories$WithdrawConfirmationStatus = ordinals;
    }
}
