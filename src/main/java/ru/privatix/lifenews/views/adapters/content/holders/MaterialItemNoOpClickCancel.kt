/*
 * Default clickCancel for MaterialItem: it accepts a material and ignores it, so calling an unset
 * callback has no effect.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import ru.privatix.lifenews.models.MaterialSavedModel

internal object MaterialItemNoOpClickCancel : (MaterialSavedModel) -> Unit {
    override fun invoke(material: MaterialSavedModel) {
    }
}
