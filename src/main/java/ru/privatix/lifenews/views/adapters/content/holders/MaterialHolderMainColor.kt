/*
 * Supplies the color from the theme's descriptionTextColor attribute, resolved against the
 * holder's root view context on each call.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import ru.privatix.lifenews.R
import ru.privatix.lifenews.utils.extensions.resolveThemeAttribute

internal class MaterialHolderMainColor(private val holder: MaterialHolder): () -> Int {
    override fun invoke(): Int = holder.rootView.context.resolveThemeAttribute(R.attr.descriptionTextColor)
}
