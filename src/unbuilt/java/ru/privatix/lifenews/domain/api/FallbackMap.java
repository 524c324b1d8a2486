/*
 * Map type that also implements MappedMarker and adds one getValue accessor.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Map;

public interface FallbackMap extends Map, MappedMarker
{
    public Object getValue();
}
