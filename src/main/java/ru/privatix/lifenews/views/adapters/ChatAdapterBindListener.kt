/*
 * Click handler that reads the holder's current adapter position and hands that chat item, the
 * view and the position to the adapter's listener.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View

class ChatAdapterBindListener(private val adapter: ChatAdapter, private val holder: ChatHolder) : (View) -> Unit{
    override fun invoke(it: View) {
        val position = holder.adapterPosition
        // A negative position means the holder has no current place in the list, so the click is
        // ignored.
        if (position < 0) return
        adapter.onItemClickListener(adapter.items[position], it, position)
    }
}
