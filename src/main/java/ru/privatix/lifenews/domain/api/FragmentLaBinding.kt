/*
 * Holds the offer screen's root layout, its close button, inner layout and text view, all found
 * beforehand by the caller.
 */
package ru.privatix.lifenews.domain.api

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** fragment_la: the offer text with its close button. */
class FragmentLaBinding(
    private val rootView: LinearLayout,
    val btnClose: ImageView,
    val linearLayout: LinearLayout,
    val tvOfferta: TextView
) : ViewBinding {
    /**
     * Returns the root LinearLayout, as ViewBinding requires.
     */
    override fun getRoot() = rootView
}
