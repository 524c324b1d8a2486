/*
 * Same lookup as the first gallery listener: a negative position is ignored, otherwise the item at
 * that position goes to the adapter's listener.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View

class GalleryAdapterBindListener2(private val holder: GalleryHolder, private val adapter: GalleryAdapter): (View) -> Unit{
    override fun invoke(it: View) {
        if(holder.adapterPosition < 0) return
        adapter.onItemClickListener(adapter.items[holder.adapterPosition], it, holder.adapterPosition)
    }
}
