/*
 * Click handler for chat bubbles that reads the holder's adapter position and gives the message at
 * that position, the view and the position to the adapter's listener.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View
import ru.privatix.lifenews.domain.api.ChatBubbleHolder

class ChatDetailAdapterBindListener(private val adapter: ChatDetailAdapter, private val holder: ChatBubbleHolder) : (View) -> Unit{

    override fun invoke(it: View) {
        val position = holder.adapterPosition
        // A negative position means the holder has no current place in the list, so the click is
        // ignored.
        if (position < 0) return
        adapter.onItemClickListener(adapter.items[position], it, position)
    }

}
