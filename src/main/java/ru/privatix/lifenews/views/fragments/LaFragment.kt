/*
 * Adds the offer fragment over the activity's whole content and puts it on the back stack. It does
 * not replace the screen below, so Back or the close button (LaFragmentCloseAction) removes it and
 * leaves that screen as it was.
 */
package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.R

/** The offer (terms of use) text over the current screen; the close button goes back. */
class LaFragment : Fragment(R.layout.fragment_la) {
    private val binding by viewBinding(LaFragmentBinder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val close = LaFragmentCloseAction(binding.btnClose, this)
        binding.btnClose.setOnClickListener { close(binding.btnClose) }
    }

    companion object {
        fun show(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, LaFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
