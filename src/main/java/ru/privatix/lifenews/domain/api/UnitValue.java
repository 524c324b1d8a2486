/*
 * Stateless singleton whose toString always returns the fixed text kotlin.Unit.
 */
package ru.privatix.lifenews.domain.api;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
