/*
 * A predicate that uses a type code from 0 to 10 to pick one IntentSanitizer.Builder check,
 * casting the tested object to the type that check takes.
 */
package ru.privatix.lifenews.domain.api;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
   public final int type;

   public IntentSanitizerPredicate(int type) {
      this.type = type;
   }

   public final boolean test(Object o)
   {
      // Cases 2, 4, 5 and 6 cast to String, 3 and 8 to Uri, 7 and 10 to ComponentName, and 9 to
      // ClipData; an object of the wrong type throws ClassCastException.
      switch (this.type)
      {
         case 0:
            return IntentSanitizer.Builder.f(o);
         case 1:
            return IntentSanitizer.Builder.l(o);
         case 2:
            return IntentSanitizer.Builder.e((String) o);
         case 3:
            return IntentSanitizer.Builder.i((Uri) o);
         case 4:
            return IntentSanitizer.Builder.a((String) o);
         case 5:
            return IntentSanitizer.Builder.j((String) o);
         case 6:
            return IntentSanitizer.Builder.h((String) o);
         case 7:
            return IntentSanitizer.Builder.o((ComponentName) o);
         case 8:
            return IntentSanitizer.Builder.b((Uri) o);
         case 9:
            return IntentSanitizer.Builder.q((ClipData) o);
         case 10:
            return IntentSanitizer.Builder.d((ComponentName) o);
      }
      // Any type code outside 0 to 10 falls through to Predicate.c with the object.
      return Predicate.c(o);
   }
}
