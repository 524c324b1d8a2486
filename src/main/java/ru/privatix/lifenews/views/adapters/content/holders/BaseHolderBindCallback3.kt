package ru.privatix.lifenews.views.adapters.content.holders

import android.os.Parcelable
import ru.privatix.lifenews.views.adapters.content.BaseContentItem

/**
 * Binds an item into a one-argument callback by passing the captured item along with each
 * Parcelable; a null callBack3 does nothing.
 */
private class BaseHolderBindCallback3(
    private val callBack3: ((BaseContentItem, Parcelable?) -> Unit)?,
    private val item: BaseContentItem
) : Function1<Parcelable?, Unit> {

    override fun invoke(p1: Parcelable?) {
        callBack3?.invoke(item, p1)
    }
}
