/*
 * Click handler that reads the holder's adapter position and passes that gallery item, the view
 * and the position to the adapter's listener.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View

class GalleryAdapterBindListener1(private val holder: GalleryHolder, private val adapter: GalleryAdapter): (View) -> Unit{
    override fun invoke(it: View) {
        // The position is read again on each later use rather than cached.
        if(holder.adapterPosition < 0) return
        adapter.onItemClickListener(adapter.items[holder.adapterPosition], it, holder.adapterPosition)
    }
}
