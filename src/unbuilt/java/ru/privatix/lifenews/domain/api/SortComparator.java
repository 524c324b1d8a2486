/*
 * A comparator whose behavior is chosen by kind: kinds 1 and 2 order entities by their flags, kind
 * 3 delegates to a two-argument function, and any other kind compares the string forms of keys
 * from a one-argument selector.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Comparator;

import kotlin.text.Regex;

public final class SortComparator implements Comparator {
   public final int kind;
   public final Object selector;

   public SortComparator(Object selector, int kind) {
      this.kind = kind;
      this.selector = selector;
   }

   public final int compareEntries(Entity a, Entity b) {
      switch(this.kind) {
         case 1:
            boolean flag = ((EntityItem)a).sortLast;
            if (flag == ((EntityItem)b).sortLast) {
               return 0;
            } else {
               // Kind 1: items without sortLast come before items with it, and equal flags compare
               // as 0.
               return !flag ? -1 : 1;
            }
         default:
            boolean other = ((EntityItem)a).sortFirst;
            // A sortFirst item on the left gives -1, even when both items have sortFirst; a
            // sortFirst item on the right gives 1; otherwise sortKey decides.
            return other ? -1 : (((EntityItem)b).sortFirst ? 1 : ((EntityItem)a).sortKey.compareTo(((EntityItem)b).sortKey));
      }
   }

   public final int compare(Object first, Object second) {
      int index = this.kind;
      Object selector = this.selector;
      switch(index) {
         case 1:
            return this.compareEntries((Entity)first, (Entity)second);
         case 2:
            // Kind 2 reaches the default branch of compareEntries, which is the sortFirst and
            // sortKey ordering.
            return this.compareEntries((Entity)first, (Entity)second);
         case 3:
            Function2 comparison = (Function2)selector;
            Regex regex = RegexConstants.pattern;
            Intrinsics.checkNotNullParameter(comparison, "$tmp0");
            return ((Number)comparison.invoke(first, second)).intValue();
         default:
            Function1 keySelector = (Function1)selector;
            return Intrinsics.compareValues(keySelector.invoke(first).toString(), keySelector.invoke(second).toString());
      }
   }
}
