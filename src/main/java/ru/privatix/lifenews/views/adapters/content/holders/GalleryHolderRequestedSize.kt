package ru.privatix.lifenews.views.adapters.content.holders

import ru.privatix.lifenews.utils.extensions.getScreenWidth

/**
 * Requests a third of the screen width, with integer division, so 1080 gives 360.
 */
private class GalleryHolderRequestedSize(private val holder: GalleryHolder) : Function0<Int> {

    override fun invoke(): Int {
        return holder.rootView.context.getScreenWidth() / 3
    }
}
