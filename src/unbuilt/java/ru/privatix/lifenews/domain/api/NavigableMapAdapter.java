/*
 * Builds the NavigableMap navigation methods from primitives a subclass supplies: the ascending
 * iterator(), reverseIterator(), and the headMap, tailMap and subMap views that take inclusive
 * flags. Each lookup narrows the map to such a view and takes that view's first or last entry. The
 * key-returning forms then pass that entry to q0.y.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;

public abstract class NavigableMapAdapter extends IteratorBackedMap implements NavigableMap {

   public final Entry ceilingEntry(Object k) {
      // With keys {1, 3, 5}, ceilingEntry(3) reads tailMap(3, inclusive) = {3, 5} and yields 3.
      // higherEntry(3) uses the exclusive view {5} and yields 5.
      return this.tailMap(k, true).firstEntry();
   }

   public final Object ceilingKey(Object k) {
      return com.google.common.collect.q0.y(this.ceilingEntry(k));
   }

   public final NavigableSet descendingKeySet() {
      // The cast holds because descendingMap always returns a DescendingNavigableMap.
      return ((DescendingNavigableMap)this.descendingMap()).createKeySet();
   }

   public final NavigableMap descendingMap() {
      return new DescendingNavigableMap(this);
   }

   public final Entry firstEntry() {
      return (Entry)com.google.common.collect.q0.s(this.iterator(), (Object)null);
   }

   public final Object firstKey() {
      Map.Entry entry = this.firstEntry();
      // An empty map has no first entry, so firstKey throws NoSuchElementException instead of
      // returning null; lastKey does the same.
      if (entry == null) {
         throw new NoSuchElementException();
      } else {
         return entry.getKey();
      }
   }

   public final Entry floorEntry(Object k) {
      // Mirror of ceiling: floorEntry(4) takes the last entry of headMap(4, inclusive) = {1, 3},
      // which is 3. lowerEntry(3) uses headMap(3, exclusive) = {1} and yields 1.
      return this.headMap(k, true).lastEntry();
   }

   public final Object floorKey(Object k) {
      return com.google.common.collect.q0.y(this.floorEntry(k));
   }

   public final SortedMap headMap(Object k) {
      // The one-argument SortedMap forms keep SortedMap bounds: headMap excludes the key, tailMap
      // includes it, and subMap covers [k1, k2).
      return this.headMap(k, false);
   }

   public final Entry higherEntry(Object k) {
      return this.tailMap(k, false).firstEntry();
   }

   public final Object higherKey(Object k) {
      return com.google.common.collect.q0.y(this.higherEntry(k));
   }

   public final Set keySet() {
      // keySet and navigableKeySet build a new view over this map on every call.
      return new NavigableKeySetView(this);
   }

   public final Entry lastEntry() {
      return (Entry)com.google.common.collect.q0.s(this.reverseIterator(), (Object)null);
   }

   public final Object lastKey() {
      Map.Entry entry = this.lastEntry();
      if (entry == null) {
         throw new NoSuchElementException();
      } else {
         return entry.getKey();
      }
   }

   public final Entry lowerEntry(Object k) {
      return this.headMap(k, false).lastEntry();
   }

   public final Object lowerKey(Object k) {
      return com.google.common.collect.q0.y(this.lowerEntry(k));
   }

   public final NavigableSet navigableKeySet() {
      return new NavigableKeySetView(this);
   }

   public final Entry pollFirstEntry() {
      return (Entry)com.google.common.collect.q0.E(this.iterator());
   }

   public final Entry pollLastEntry() {
      return (Entry)com.google.common.collect.q0.E(this.reverseIterator());
   }

   public abstract Iterator reverseIterator();

   public final SortedMap subMap(Object k1, Object k2) {
      return this.subMap(k1, true, k2, false);
   }

   public final SortedMap tailMap(Object k) {
      return this.tailMap(k, true);
   }
}
