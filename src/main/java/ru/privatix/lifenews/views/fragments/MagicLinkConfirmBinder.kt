/*
 * Binds the magic-link confirmation layout by checking each required child view by ID in a fixed
 * order. Once all are present, it returns a FragmentMagicLinkConfirmBinding holding the root and
 * the views the fragment uses. MagicLinkConfirmFragment passes this object to its viewBinding
 * delegate, so it runs against the view inflated from fragment_magic_link_confirm. The first
 * absent view ends the chain and is reported by name.
 */
package ru.privatix.lifenews.views.fragments

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.FragmentMagicLinkConfirmBinding

internal object MagicLinkConfirmBinder : (View) -> FragmentMagicLinkConfirmBinding {
    override fun invoke(root: View): FragmentMagicLinkConfirmBinding {
        // id is reassigned before every lookup, so when a check fails it still holds that view's
        // ID and the final exception reports exactly the first missing view; e.g. if hero and
        // layout are found but progressBar is not, the message names progressBar.
        var id = R.id.animationView
        // The animation view must be present but is not passed into the binding.
        if (ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.animationView) != null) {
            id = R.id.hero
            val hero = ViewBindings.findChildViewById<FrameLayout>(root, R.id.hero)
            if (hero != null) {
                id = R.id.layout
                val layout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.layout)
                if (layout != null) {
                    id = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar)
                    if (progressBar != null) {
                        id = R.id.textView
                        // textView, textView3 and textView4 are only checked for presence, so a
                        // layout missing any of them fails here even though the binding never
                        // exposes them.
                        if (ViewBindings.findChildViewById<TextView>(root, R.id.textView) != null) {
                            id = R.id.textView3
                            if (ViewBindings.findChildViewById<TextView>(root, R.id.textView3) != null) {
                                id = R.id.textView4
                                if (ViewBindings.findChildViewById<TextView>(root, R.id.textView4) != null) {
                                    id = R.id.textViewMagicLinkSent
                                    val textViewMagicLinkSent = ViewBindings.findChildViewById<AppCompatTextView>(
                                        root,
                                        R.id.textViewMagicLinkSent
                                    )
                                    if (textViewMagicLinkSent != null) {
                                        id = R.id.tvCancel
                                        // tvCancel is looked up as a Button, and the fragment
                                        // later sets its label and click listener.
                                        val tvCancel = ViewBindings.findChildViewById<Button>(
                                            root,
                                            R.id.tvCancel
                                        )
                                        if (tvCancel != null) {
                                            id = R.id.tvConfirmByText
                                            val tvConfirmByText = ViewBindings.findChildViewById<TextView>(
                                                root,
                                                R.id.tvConfirmByText
                                            )
                                            if (tvConfirmByText != null) {
                                                id = R.id.tvLaunchMailApp
                                                val tvLaunchMailApp = ViewBindings.findChildViewById<AppCompatTextView>(
                                                    root,
                                                    R.id.tvLaunchMailApp
                                                )
                                                if (tvLaunchMailApp != null) {
                                                    // The root must be a RelativeLayout, or the cast
                                                    // throws a ClassCastException instead of the
                                                    // descriptive error below.
                                                    return FragmentMagicLinkConfirmBinding(
                                                        root as RelativeLayout,
                                                        hero,
                                                        layout,
                                                        progressBar,
                                                        textViewMagicLinkSent,
                                                        tvCancel,
                                                        tvConfirmByText,
                                                        tvLaunchMailApp
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the remembered ID
        // into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }
}
