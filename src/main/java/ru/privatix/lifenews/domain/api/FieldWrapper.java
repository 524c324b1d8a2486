/*
 * Holds a Field and opens its access checks at construction; toString gives the field's own
 * description in mode 1 and the default object string otherwise.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.Field;

public final class FieldWrapper
{
    /**
     * Only 1 changes toString; the one-argument constructor stores 0.
     */
    public int mode;
    public final Field field;

    public FieldWrapper(Field field) {
        this(field, 0);
    }

    public FieldWrapper(Field field, int i)
    {
        this.mode = i;
        this.field = field;
        // This runs for both constructors, because the one-argument form delegates here.
        field.setAccessible(true);
    }

    @Override
    public final String toString()
    {
        switch(this.mode) {
            case 1:
                return this.field.toString();
            default:
                return super.toString();
        }
    }
}
