/*
 * Adapts any Iterator to BaseIterator by forwarding hasNext and next, so exhaustion and errors
 * follow the wrapped iterator.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;

public final class IteratorWrapper extends BaseIterator {
   public final Iterator iterator;

   public IteratorWrapper(Iterator iterator) {
      this.iterator = iterator;
   }

   public final boolean hasNext() {
      return this.iterator.hasNext();
   }

   public final Object next() {
      return this.iterator.next();
   }
}
