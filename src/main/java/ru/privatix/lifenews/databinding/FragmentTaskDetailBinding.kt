/*
 * Binds an inflated task detail view to its seven child views, each looked up once by a required
 * id. Callers can then fill the map, texts and reward container without further lookups.
 */
package ru.privatix.lifenews.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** fragment_task_detail: one task in full, with its rewards in frRewardDesc. */
class FragmentTaskDetailBinding(
    private val rootView: View,
    val ivMap: ImageView,
    val tvTaskTitle: TextView,
    val tvTaskDescription: TextView,
    val tvTimestamp: TextView,
    val tvTextLocation: TextView,
    val tvRewardText: TextView,
    val frRewardDesc: FrameLayout
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The arguments follow the constructor's order, and requireViewById takes each view type
         * from the matching parameter. An id whose view has another class therefore fails with
         * ClassCastException here.
         */
        fun bind(view: View) = FragmentTaskDetailBinding(
            view,
            ViewCompat.requireViewById(view, R.id.ivMap),
            ViewCompat.requireViewById(view, R.id.tvTaskTitle),
            ViewCompat.requireViewById(view, R.id.tvTaskDescription),
            ViewCompat.requireViewById(view, R.id.tvTimestamp),
            ViewCompat.requireViewById(view, R.id.tvTextLocation),
            ViewCompat.requireViewById(view, R.id.tvRewardText),
            ViewCompat.requireViewById(view, R.id.frRewardDesc)
        )
    }
}
