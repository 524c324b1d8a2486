package ru.privatix.lifenews.views.fragments

import android.widget.TextView

/**
 * Dismisses the history popup without performing a selection.
 */
internal class DismissAction(private val fragment: HistoryPopupFragment) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        fragment.dismiss()
    }
}
