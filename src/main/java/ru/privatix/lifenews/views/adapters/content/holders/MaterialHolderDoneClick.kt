/*
 * On a done click, passes the material captured at construction, not the item's current one, to
 * clickDone of the holder's current item; a null item does nothing.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import android.widget.ImageView
import ru.privatix.lifenews.models.MaterialSavedModel

internal class MaterialHolderDoneClick(private val holder: MaterialHolder, private val material: MaterialSavedModel)
    : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        (holder.item as MaterialItem?)?.clickDone?.invoke(material)
    }
}
