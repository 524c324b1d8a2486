/*
 * Returns a quarter of the screen width with integer division, so a width of 1081 gives 270.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import ru.privatix.lifenews.utils.extensions.getScreenWidth

internal class MaterialHolderRequestedSize(private val holder: MaterialHolder): () -> Int {
    override fun invoke(): Int = holder.rootView.context.getScreenWidth() / 4
}
