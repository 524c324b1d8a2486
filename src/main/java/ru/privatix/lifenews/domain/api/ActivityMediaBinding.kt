/*
 * Inflates activity_media and collects its views once. hintText is looked up with findViewById and
 * may be null; every other view is required, and a missing one makes inflation fail.
 */
package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.R

/** activity_media: the media picker (tabs, back button, selection counter, gallery and camera containers). */
class ActivityMediaBinding(
    @JvmField val root: View,
    @JvmField val tabLayout: TabLayout,
    @JvmField val backButton: ImageView,
    @JvmField val hintText: TextView?,
    @JvmField val tvSelectedCounter: TextView,
    @JvmField val contentGallery: FrameLayout,
    @JvmField val cameraContainer: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMediaBinding {
            // The view is inflated without a parent, so the caller attaches the root itself.
            val view = inflater.inflate(R.layout.activity_media, null, false)
            return ActivityMediaBinding(
                view,
                ViewCompat.requireViewById(view, R.id.tabLayout),
                ViewCompat.requireViewById(view, R.id.backButton),
                view.findViewById(R.id.hintText),
                ViewCompat.requireViewById(view, R.id.tvSelectedCounter),
                ViewCompat.requireViewById(view, R.id.contentGallery),
                ViewCompat.requireViewById(view, R.id.cameraContainer)
            )
        }
    }
}
