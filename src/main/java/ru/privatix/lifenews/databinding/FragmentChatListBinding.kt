/*
 * Wraps a view inflated elsewhere and exposes its RecyclerView, found once by id.
 */
package ru.privatix.lifenews.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** fragment_chat_list: the list of chat rooms. */
class FragmentChatListBinding(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when the id is not in the view's
         * hierarchy.
         */
        fun bind(view: View) = FragmentChatListBinding(view, ViewCompat.requireViewById(view, R.id.recyclerView))
    }
}
