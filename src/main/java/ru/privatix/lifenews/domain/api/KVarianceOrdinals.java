/*
 * Maps each KVariance constant, by ordinal, to a fixed case number (IN 1, INVARIANT 2, OUT 3).
 * Each entry is guarded on its own, so a constant missing at runtime leaves its slot at 0 without
 * failing class initialisation.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.reflect.KVariance;

public abstract class KVarianceOrdinals {
   public static final int[] $SwitchMap$kotlin$reflect$KVariance;

   static {
      int[] mapping = new int[KVariance.values().length];
      try {
         mapping[KVariance.IN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[KVariance.INVARIANT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[KVariance.OUT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$KVariance = mapping;
   }
}
