/*
 * List row for one piece of user media in a gallery grid. Its id is the media path, or an empty
 * string when the path is null. Its type is fixed to GALLERY_ITEM, and only the current flag is
 * compared for content changes.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import ru.privatix.lifenews.domain.api.UserMedia
import ru.privatix.lifenews.views.adapters.content.BaseContentItem
import ru.privatix.lifenews.views.adapters.content.ContentItemType

@StabilityInferred(parameters = 0)
data class GalleryItem(
    var media: UserMedia,
    var current: Boolean,
    var clickItem: ((UserMedia) -> Unit)? = null
) : BaseContentItem(media.path ?: "") {

    override var type = ContentItemType.GALLERY_ITEM

    companion object{

        const val KEY_CURRENT = "key_current"
    }

    /**
     * Media and clickItem are not compared, so a change to either alone is not seen as a content
     * change.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? GalleryItem
        return item != null && current == item.current
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? GalleryItem
        val bundle = Bundle()
        bundle.putBoolean(KEY_CURRENT, item?.current ?: false)
        // The bundle always holds KEY_CURRENT, so it is never empty and is always returned; when
        // other is not a GalleryItem, the stored value is false.
        return if (bundle.isEmpty) super.getChangePayload(other) else bundle
    }
}
