/*
 * Keeps a volatile value that getValue returns; it stays null until something writes the field.
 */
package ru.privatix.lifenews.domain.api;

public class CachedValueHolder extends BaseValueHolder {
    public volatile Object value = null;

    public CachedValueHolder(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
