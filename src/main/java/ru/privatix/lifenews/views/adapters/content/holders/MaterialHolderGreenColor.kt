/*
 * Supplies the green color resource, resolved through the holder's root view context each time it
 * is invoked.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import androidx.core.content.ContextCompat
import ru.privatix.lifenews.R

internal class MaterialHolderGreenColor(private val holder: MaterialHolder): () -> Int {
    override fun invoke(): Int = ContextCompat.getColor(holder.rootView.context, R.color.green)
}
