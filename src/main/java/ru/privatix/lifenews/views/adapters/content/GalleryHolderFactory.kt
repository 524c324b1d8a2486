package ru.privatix.lifenews.views.adapters.content

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.domain.api.GalleryItemBinding
import ru.privatix.lifenews.views.adapters.content.holders.GalleryHolder

/**
 * Function object that wraps a view binding in a GalleryHolder; the binding must be a
 * GalleryItemBinding, or the cast throws ClassCastException.
 */
private object GalleryHolderFactory : Function1<ViewBinding, RecyclerView.ViewHolder> {

    override fun invoke(p1: ViewBinding): RecyclerView.ViewHolder {
        return GalleryHolder(p1 as GalleryItemBinding)
    }
}
