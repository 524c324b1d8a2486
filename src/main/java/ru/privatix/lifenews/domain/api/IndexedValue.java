/*
 * Immutable value that pairs an int index with any value, with equality, hashing and toString all
 * based on both fields.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue {
   public final int index;
   public final Object value;

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IndexedValue)) {
         return false;
      } else {
         int otherIndex = ((IndexedValue)other).index;
         if (this.index != otherIndex) {
            return false;
         } else {
            // Intrinsics.areEqual treats two nulls as equal, so (1, null) equals (1, null).
            if (!Intrinsics.areEqual(this.value, ((IndexedValue)other).value)) {
               return false;
            }

            return true;
         }
      }
   }

   public final int hashCode() {
      // The hash is 31 * index plus the value's hash, with null counting as 0; for example, index
      // 2 with a null value gives 62.
      int result = Integer.hashCode(this.index) * 31;
      Object value = this.value;
      int valueHash;
      if (value == null) {
         valueHash = 0;
      } else {
         valueHash = value.hashCode();
      }

      return result + valueHash;
   }

   public final String toString() {
      return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
   }
}
