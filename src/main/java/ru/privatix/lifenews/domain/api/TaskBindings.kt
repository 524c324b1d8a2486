/*
 * Wraps the task list screen and its reward cards in typed holders, each built by a bind call that
 * resolves children by id. FragmentTaskListBinding.bind delegates the included placeholder to
 * IncludeTaskPlaceholderBinding.bind. The three reward bindings serve one-, two- and three-reward
 * layouts that reuse the ids cardPhoto and cardVideo. Every lookup throws IllegalArgumentException
 * on a missing id and ClassCastException on a wrong widget type.
 */
package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** include_task_placeholder: what the task list shows when there are no tasks. */
class IncludeTaskPlaceholderBinding(val root: View, val llPlaceholder: LinearLayout, val btnGoToGallery: View) {
    /**
     * The same object fills root and llPlaceholder; the cast fails unless that root is a
     * LinearLayout.
     */
    companion object {
        /** The include's id replaces its root's id (llPlaceholder), so the root is the placeholder. */
        fun bind(view: View) = IncludeTaskPlaceholderBinding(view, view as LinearLayout, ViewCompat.requireViewById(view, R.id.btnGoToGallery))
    }
}

/** fragment_task_list: the tasks in a row of cards, or the placeholder. */
class FragmentTaskListBinding(
    private val rootView: View,
    val rvTask: RecyclerView,
    val includedTaskPlaceholder: IncludeTaskPlaceholderBinding,
    val frRate: FrameLayout
) : ViewBinding {
    /**
     * The view passed to bind, that is the fragment's own layout.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * The placeholder is bound from the include's view, and btnGoToGallery is searched only
         * inside it.
         */
        fun bind(view: View) = FragmentTaskListBinding(
            view, ViewCompat.requireViewById(view, R.id.rvTask),
            IncludeTaskPlaceholderBinding.bind(ViewCompat.requireViewById(view, R.id.includedTaskPlaceholder)),
            ViewCompat.requireViewById(view, R.id.frRate)
        )
    }
}

/** task_reward_frame: the photo, video and stream rewards of a task. */
class TaskRewardFrameBinding(
    private val rootView: View,
    val cardPhoto: CardView, val photoRewardText: TextView,
    val cardVideo: CardView, val videoRewardText: TextView,
    val cardStream: CardView, val streamRewardText: TextView
) : ViewBinding {
    /**
     * The view given to bind; the cards are its descendants.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * The three cards and their texts are resolved in photo, video, stream order; a layout
         * missing any of them fails here.
         */
        fun bind(view: View) = TaskRewardFrameBinding(
            view,
            ViewCompat.requireViewById(view, R.id.cardPhoto), ViewCompat.requireViewById(view, R.id.photoRewardText),
            ViewCompat.requireViewById(view, R.id.cardVideo), ViewCompat.requireViewById(view, R.id.videoRewardText),
            ViewCompat.requireViewById(view, R.id.cardStream), ViewCompat.requireViewById(view, R.id.streamRewardText)
        )
    }
}

/** task_reward_frame_one: a task's one reward. */
class TaskRewardFrameOneBinding(
    private val rootView: View, val cardPhoto: CardView, val tvPhotoCaption: TextView, val tvPhotoRewardText: TextView
) : ViewBinding {
    /**
     * The view given to bind.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * Only the photo card is needed; it carries a caption field that the three-reward layout
         * lacks.
         */
        fun bind(view: View) = TaskRewardFrameOneBinding(
            view, ViewCompat.requireViewById(view, R.id.cardPhoto),
            ViewCompat.requireViewById(view, R.id.tvPhotoCaption), ViewCompat.requireViewById(view, R.id.tvPhotoRewardText)
        )
    }
}

/** task_reward_frame_second: a task's two rewards. */
class TaskRewardFrameSecondBinding(
    private val rootView: View,
    val cardPhoto: CardView, val tvPhotoCaption: TextView, val tvPhotoRewardText: TextView,
    val cardVideo: CardView, val tvVideoCaption: TextView, val tvVideoRewardText: TextView
) : ViewBinding {
    /**
     * The view given to bind.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * Photo and video each need a card, a caption and a reward text; there is no stream card.
         */
        fun bind(view: View) = TaskRewardFrameSecondBinding(
            view,
            ViewCompat.requireViewById(view, R.id.cardPhoto), ViewCompat.requireViewById(view, R.id.tvPhotoCaption),
            ViewCompat.requireViewById(view, R.id.tvPhotoRewardText),
            ViewCompat.requireViewById(view, R.id.cardVideo), ViewCompat.requireViewById(view, R.id.tvVideoCaption),
            ViewCompat.requireViewById(view, R.id.tvVideoRewardText)
        )
    }
}
