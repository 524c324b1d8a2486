/*
 * Extends KeyedLookup with a get that returns a List for a given object key.
 */
package ru.privatix.lifenews.domain.api;

import java.util.List;

public interface ListProvider extends KeyedLookup {

    List get(Object obj);
}
