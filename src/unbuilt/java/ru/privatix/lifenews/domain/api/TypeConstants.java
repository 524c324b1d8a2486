/*
 * Exposes one shared builtins constant, which is public, static and final like every interface
 * field.
 */
package ru.privatix.lifenews.domain.api;

public interface TypeConstants {
    kotlin.reflect.jvm.internal.impl.builtins.a BUILT_INS = kotlin.reflect.jvm.internal.impl.builtins.a.a_2;

}
