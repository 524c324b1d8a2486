/*
 * A read-only list iterator base: add and set always throw UnsupportedOperationException, and
 * navigation is left to BaseIterator and to subclasses.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ListIterator;

public abstract class AbstractListIterator extends BaseIterator implements ListIterator {
   public final void add(Object element) {
      throw new UnsupportedOperationException();
   }

   public final void set(Object element) {
      throw new UnsupportedOperationException();
   }
}
