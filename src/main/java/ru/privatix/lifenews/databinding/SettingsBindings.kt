/*
 * Holds two bindings that resolve their views by required ids once, at creation.
 * ActivitySettingsBinding inflates activity_settings itself and finds its toolbar.
 * FragmentPinOptionsBinding wraps a view inflated by its caller and finds its five option views.
 */
package ru.privatix.lifenews.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** activity_settings: the toolbar and the fragment container. */
class ActivitySettingsBinding(private val rootView: LinearLayout, val toolbar: Toolbar) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySettingsBinding {
            // The layout is inflated without a parent, so the caller attaches it. The cast fails
            // unless the layout's root is a LinearLayout.
            val view = inflater.inflate(R.layout.activity_settings, null, false) as LinearLayout
            return ActivitySettingsBinding(view, ViewCompat.requireViewById(view, R.id.toolbar))
        }
    }
}

/** fragment_pin_options: the options sheet's choices and Cancel. */
class FragmentPinOptionsBinding(
    private val rootView: View,
    val btnAddPin: TextView,
    val btnChangePin: TextView,
    val btnConfirmPin: TextView,
    val btnRemovePin: TextView,
    val btnCancel: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * If any of the five ids is missing, requireViewById throws IllegalArgumentException.
         */
        fun bind(view: View) = FragmentPinOptionsBinding(
            view, ViewCompat.requireViewById(view, R.id.btnAddPin), ViewCompat.requireViewById(view, R.id.btnChangePin),
            ViewCompat.requireViewById(view, R.id.btnConfirmPin), ViewCompat.requireViewById(view, R.id.btnRemovePin),
            ViewCompat.requireViewById(view, R.id.btnCancel)
        )
    }
}
