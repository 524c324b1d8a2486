/*
 * Builds a FragmentLaBinding from an inflated root by checking four required child views by ID in
 * a fixed order. The first absent view stops the chain with a NullPointerException that names it.
 */
package ru.privatix.lifenews.views.fragments

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.FragmentLaBinding

internal object LaFragmentBinder : (View) -> FragmentLaBinding {
    override fun invoke(root: View): FragmentLaBinding {
        // id is reassigned before each lookup, so a failed check leaves it naming that view; e.g.
        // btnClose found but linearLayout absent reports linearLayout.
        var id = R.id.btnClose
        val btnClose = ViewBindings.findChildViewById<ImageView>(root, R.id.btnClose)
        if (btnClose != null) {
            id = R.id.linearLayout
            val linearLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.linearLayout)
            if (linearLayout != null) {
                id = R.id.tvOfferta
                val tvOfferta = ViewBindings.findChildViewById<TextView>(root, R.id.tvOfferta)
                if (tvOfferta != null) {
                    id = R.id.tvTitle
                    // tvTitle must be present even though the binding does not keep it.
                    if (ViewBindings.findChildViewById<TextView>(root, R.id.tvTitle) != null) {
                        // The root itself must be a LinearLayout, or this cast throws.
                        return FragmentLaBinding(
                            (root as LinearLayout),
                            btnClose,
                            linearLayout,
                            tvOfferta
                        )
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }
}
