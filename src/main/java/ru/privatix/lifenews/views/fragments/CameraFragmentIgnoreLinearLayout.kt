/*
 * A no-op LinearLayout callback, and invoking it has no effect.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.LinearLayout

object CameraFragmentIgnoreLinearLayout : Function1<LinearLayout, Unit> {
    override fun invoke(it: LinearLayout) {}
}
