/*
 * Kotlin FunctionBase extension that declares one method, getArity, returning an int.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.jvm.internal.FunctionBase;

public interface ArityFunction extends FunctionBase {
    public int getArity();
}
