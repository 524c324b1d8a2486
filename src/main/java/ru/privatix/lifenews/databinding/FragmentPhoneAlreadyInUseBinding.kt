/*
 * Binds the cancel and sign-in views of an already inflated layout, both looked up by required id.
 */
package ru.privatix.lifenews.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** fragment_phone_already_in_use: cancel, or sign in with the account that has the number. */
class FragmentPhoneAlreadyInUseBinding(private val rootView: View, val tvCancel: TextView, val tvLoginWith: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * If either id is absent, requireViewById throws IllegalArgumentException. A broken layout
         * therefore fails at bind time rather than at first use.
         */
        fun bind(view: View) = FragmentPhoneAlreadyInUseBinding(
            view, ViewCompat.requireViewById(view, R.id.tvCancel), ViewCompat.requireViewById(view, R.id.tvLoginWith)
        )
    }
}
