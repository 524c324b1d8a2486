package ru.privatix.lifenews.views.fragments

import android.widget.TextView

/**
 * Passes the current item to the fragment's [HistoryPopupFragment.actions] callback,
 * if both are set, and then dismisses the fragment.
 */
internal class ItemSelectAction(private val fragment: HistoryPopupFragment) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        fragment.actions?.let { action ->
            fragment.item?.let { action.invoke(it) }
        }
        fragment.dismiss()
    }
}
