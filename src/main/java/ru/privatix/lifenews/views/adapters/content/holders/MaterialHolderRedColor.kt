/*
 * Supplies the colorAccent color resource, looked up through the holder's root view context on
 * every call.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import androidx.core.content.ContextCompat
import ru.privatix.lifenews.R

internal class MaterialHolderRedColor(private val holder: MaterialHolder): () -> Int {
    override fun invoke(): Int = ContextCompat.getColor(holder.rootView.context, R.color.colorAccent)
}
