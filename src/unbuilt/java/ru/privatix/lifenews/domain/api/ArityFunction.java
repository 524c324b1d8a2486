package ru.privatix.lifenews.domain.api;

public interface ArityFunction extends FunctionBase {
    /**
     * Reports how many arguments the function takes.
     */
    public int getArity();
}
