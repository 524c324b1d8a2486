/*
 * Handles a click on the whole item frame by passing the item's material to its clickItem
 * callback.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import android.widget.FrameLayout

internal class MaterialHolderItemClick(private val holder: MaterialHolder): (FrameLayout) -> Unit {
    override fun invoke(view: FrameLayout) {
        // The material is read from the item at click time; a null item ends the click here.
        val material = (holder.item as MaterialItem?)?.material?: return
        val clickItem = (holder.item as MaterialItem?)?.clickItem?: return
        clickItem.invoke(material)
    }
}
