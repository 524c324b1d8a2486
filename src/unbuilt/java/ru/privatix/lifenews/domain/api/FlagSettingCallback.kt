/*
 * Sets the shared BooleanRef to true whenever an event of the flagged type arrives and never sets
 * it back to false. Returning null means no nested callback is used.
 */
package ru.privatix.lifenews.domain.api

import kotlin.jvm.internal.Ref

class FlagSettingCallback(val flag: Ref.BooleanRef) : ElementCallback {
    override fun onEvent(typeRef: ElementTypeRef, source: ElementSource): NestedElementCallback? {
        if (typeRef == ElementTypeRefs.flagged) {
            flag.element = true
        }
        return null
    }

    override fun onFinish() {}
}
