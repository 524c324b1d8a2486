package ru.privatix.lifenews.views.adapters

import android.view.View

/**
 * Looks up the chat item at click time, so it matches the adapter's current data.
 */
class ChatAdapterBindListener(private val adapter: ChatAdapter, private val holder: ChatHolder) : (View) -> Unit{
    override fun invoke(it: View) {
        adapter.onItemClickListener(adapter.items[holder.adapterPosition], it, holder.adapterPosition)
    }
}
