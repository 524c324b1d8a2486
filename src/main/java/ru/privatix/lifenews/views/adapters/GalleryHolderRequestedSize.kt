/*
 * Returns a quarter of the screen width as an integer quotient, so 1080 px gives 270 and 1081
 * gives 270.
 */
package ru.privatix.lifenews.views.adapters

import ru.privatix.lifenews.utils.extensions.getScreenWidth

class GalleryHolderRequestedSize(private val holder: GalleryHolder): () -> Int{
    override fun invoke() = holder.root.context.getScreenWidth() / 4
}
