/*
 * Adapts a fixed Material dynamic-color function into a java.util.function.Function, with the
 * function chosen once by an integer kind at construction. Each apply call casts its argument to
 * DynamicScheme and returns the result of one static MaterialDynamicColors method. An argument of
 * any other type fails with ClassCastException before any library call is made.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    /**
     * Selects which of the thirty static methods apply calls. It is set once and never changed, so
     * one instance always yields the same kind of color.
     */
    public final int kind;

    /**
     * The kind is not range-checked here; values 0 through 28 each pick their own case.
     */
    public DynamicColorMapper(int i) {
        this.kind = i;
    }

    /**
     * Each call dispatches on kind again and returns the library method's result typed as Object,
     * so callers must cast it to the expected type themselves.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.d((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.o((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.f2((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.O0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.K1((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.J((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.R0((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.y1((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.p((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.d0((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.k0((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.T0((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.H((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.L0((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.z1((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.s0((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.g0((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.E((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.s1((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.A((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.I0((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.x1((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.K0((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.e2((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.R1((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.A1((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.u((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.n((DynamicScheme) obj);
            // Every kind outside 0 to 28 ends up here, including negative values and 29 or higher.
            // A mistyped kind therefore maps to this method instead of failing.
            default:
                return MaterialDynamicColors.L((DynamicScheme) obj);
        }
    }
}
