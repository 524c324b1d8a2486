/*
 * Stateless click handler for image views that does nothing when invoked.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import android.widget.ImageView

internal object MaterialHolderEmptyClick: (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
    }
}
