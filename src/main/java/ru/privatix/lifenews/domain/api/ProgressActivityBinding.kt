/*
 * Holds the widgets of the progress_activity layout as one ViewBinding, built by a single inflate
 * call that looks up every child by id. The fields are @JvmField, so Java callers read them as
 * plain fields without getters. The root stays private and is reached only through getRoot.
 */
package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** progress_activity: the anonymous upload's progress screen (UploadProgressActivity). */
class ProgressActivityBinding(
    private val rootView: View,
    @JvmField val backgroundView: View,
    @JvmField val ivStatusIcon: ImageView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvTitle: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val btnDone: TextView,
    @JvmField val btnClose: ImageButton
) : ViewBinding {
    /**
     * The view inflated in inflate; every other field is one of its descendants.
     */
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ProgressActivityBinding {
            // Inflated detached (null parent, false), so the caller decides where it is attached.
            val view = inflater.inflate(R.layout.progress_activity, null, false)
            // All seven children are resolved eagerly; any missing id throws
            // IllegalArgumentException here.
            return ProgressActivityBinding(
                view,
                ViewCompat.requireViewById(view, R.id.backgroundView),
                ViewCompat.requireViewById(view, R.id.ivStatusIcon),
                ViewCompat.requireViewById(view, R.id.progressBar),
                ViewCompat.requireViewById(view, R.id.tvTitle),
                ViewCompat.requireViewById(view, R.id.tvDescription),
                ViewCompat.requireViewById(view, R.id.btnDone),
                ViewCompat.requireViewById(view, R.id.btnClose)
            )
        }
    }
}
