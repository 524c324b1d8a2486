/*
 * A no-op View callback, and invoking it has no effect.
 */
package ru.privatix.lifenews.views.fragments

import android.view.View

object CameraFragmentIgnoreView : Function1<View, Unit> {
    override fun invoke(it: View) {}
}
