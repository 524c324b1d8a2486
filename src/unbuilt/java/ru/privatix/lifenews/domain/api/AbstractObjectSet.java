/*
 * A set base whose size always comes from the abstract getSize, with add left for subclasses to
 * implement.
 */
package ru.privatix.lifenews.domain.api;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractObjectSet extends AbstractSet implements Set, MutableSetLike {
   public abstract boolean add(Object element);

   public abstract int getSize();

   public final int size() {
      return this.getSize();
   }
}
