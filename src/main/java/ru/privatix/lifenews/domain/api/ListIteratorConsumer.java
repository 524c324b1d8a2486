/*
 * Declares a callback that receives a ListIterator and returns nothing.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ListIterator;

public interface ListIteratorConsumer
{
    void accept(final ListIterator p0);
}
