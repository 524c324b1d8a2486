/*
 * Holds a fragment and an integer position; it implements KeyboardButtonListener and declares no
 * methods of its own.
 */
package ru.privatix.lifenews.domain.api;

import androidx.fragment.app.Fragment;

public final class FragmentKey implements KeyboardButtonListener {
   public final int position;
   public final Fragment fragment;

   public FragmentKey(Fragment fragment, int position) {
      this.position = position;
      this.fragment = fragment;
   }

}
