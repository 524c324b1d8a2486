package ru.privatix.lifenews.domain.api;

public interface NoArgFunction extends FunctionBase {
    /**
     * Takes no arguments and returns an unchecked Object.
     */
    public Object invoke();
}
