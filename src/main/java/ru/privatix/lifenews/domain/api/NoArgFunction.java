/*
 * Kotlin FunctionBase extension declaring a no-argument invoke that returns an Object.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.jvm.internal.FunctionBase;

public interface NoArgFunction extends FunctionBase {
    public Object invoke();
}
