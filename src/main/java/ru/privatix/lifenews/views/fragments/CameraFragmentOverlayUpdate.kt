/*
 * Shows binding.overlayCamera when show is true and hides it otherwise, logging the flag under the
 * tag "wow" first.
 */
package ru.privatix.lifenews.views.fragments

import android.util.Log
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.show

suspend fun CameraFragment.updateOverlayVisibility(show: Boolean) {
    Log.d("wow", show.toString())
    val e = binding.overlayCamera
    if (show) {
        e.show()
    } else {
        e.hide()
    }
}
