/*
 * Maps FunctionClassKind ordinals to switch labels: Function gives 1, SuspendFunction gives 2, and
 * every other kind stays 0.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;

public abstract class FunctionKindSwitchMap {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$builtins$functions$FunctionClassKind;

    static {
        int[] iArr = new int[FunctionClassKind.values().length];
        // NoSuchFieldError is ignored so that a runtime enum lacking a constant still loads the
        // table, leaving that slot at 0.
        try {
            iArr[FunctionClassKind.Function.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[FunctionClassKind.SuspendFunction.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$kotlin$reflect$jvm$internal$impl$builtins$functions$FunctionClassKind = iArr;
    }
}
