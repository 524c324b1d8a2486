/*
 * Writes a value into an entity through a method chosen by the value's type, so primitives are
 * passed without boxing; every method also takes a requery PropertyState.
 */
package ru.privatix.lifenews.domain.api;

import io.requery.proxy.PropertyState;

/**
 * Available property value mutations, one per primitive type plus objects.
 */
public interface PropertySetter
{
    void setObject(j9 entity, Object value, PropertyState state);

    void setInt(j9 entity, int value, PropertyState state);

    void setLong(j9 entity, long value, PropertyState state);

    void setShort(j9 entity, short value, PropertyState state);

    void setByte(j9 entity, byte value, PropertyState state);

    void setFloat(j9 entity, float value, PropertyState state);

    void setDouble(j9 entity, double value, PropertyState state);

    void setBoolean(j9 entity, boolean value, PropertyState state);
}
