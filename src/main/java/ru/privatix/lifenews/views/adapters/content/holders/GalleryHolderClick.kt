package ru.privatix.lifenews.views.adapters.content.holders

import ru.privatix.lifenews.views.custom.AspectRationFrameLayout

/**
 * Passes the holder item's media to its clickItem callback; the clicked view is ignored, and a
 * non-gallery item makes the cast throw.
 */
private class GalleryHolderClick(private val holder: GalleryHolder) : Function1<AspectRationFrameLayout, Unit> {

    override fun invoke(p1: AspectRationFrameLayout) {
        (holder.item as GalleryItem?)?.media?.let {
            (holder.item as GalleryItem?)?.clickItem?.invoke(it)
        }
    }
}
