/*
 * Holds one WrappedValue, fixed by the constructor and never replaced.
 */
package ru.privatix.lifenews.domain.api;

public final class DataHolder {
    public final WrappedValue wrapped;

    public DataHolder(WrappedValue wrapped) {
        this.wrapped = wrapped;
    }
}
