/*
 * Binds an already inflated view to its title, description and two action views, all TextViews.
 * Callers therefore attach click handlers to text views.
 */
package ru.privatix.lifenews.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** fragment_close_account_confirm: a step of closing the account, with its two buttons. */
class FragmentCloseAccountConfirmBinding(
    private val rootView: View,
    val caTitle: TextView,
    val caDescription: TextView,
    val caButtonPrimary: TextView,
    val caButtonSecondary: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Every id is required. A missing one makes requireViewById throw, and a view of another
         * class fails the cast to TextView at bind time.
         */
        fun bind(view: View) = FragmentCloseAccountConfirmBinding(
            view,
            ViewCompat.requireViewById(view, R.id.caTitle),
            ViewCompat.requireViewById(view, R.id.caDescription),
            ViewCompat.requireViewById(view, R.id.caButtonPrimary),
            ViewCompat.requireViewById(view, R.id.caButtonSecondary)
        )
    }
}
