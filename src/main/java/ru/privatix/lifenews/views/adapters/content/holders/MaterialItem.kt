/*
 * A list item that wraps one saved material and four click callbacks, and passes the material's
 * createdAt text to BaseContentItem. areContentsTheSame decides whether two items show the same
 * data, and getChangePayload puts the new material under one or two keys, so a holder can update
 * only the progress part or only the cover part.
 */
package ru.privatix.lifenews.views.adapters.content.holders

import android.os.Bundle
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.views.adapters.content.BaseContentItem
import ru.privatix.lifenews.views.adapters.content.ContentItemType

/**
 * Each callback defaults to a no-op object, so holders can call it without a null check; because
 * they are vars, they can be reassigned after creation.
 */
data class MaterialItem(var material: MaterialSavedModel,
                        var clickItem: (MaterialSavedModel) -> Unit = MaterialItemNoOpClickItem,
                        var clickDone: (MaterialSavedModel) -> Unit = MaterialItemNoOpClickDone,
                        var clickCancel: (MaterialSavedModel) -> Unit = MaterialItemNoOpClickCancel,
                        var clickReload: (MaterialSavedModel) -> Unit = MaterialItemNoOpClickReload)
    : BaseContentItem(material.createdAt.toString()) {

    companion object {
        /**
         * Bundle keys under which getChangePayload stores the other item's material.
         */
        const val KEY_PROGRESS = "key_progress"
        const val KEY_COVER = "key_cover"
    }

    override var type = ContentItemType.MATERIAL_ITEM

    /**
     * Only these seven fields are compared, so a change in any other material field counts as the
     * same content.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = other is MaterialItem &&
                                                                        this.material.status        == other.material?.status        &&
                                                                        this.material.price         == other.material?.price         &&
                                                                        this.material.uploadProgress== other.material?.uploadProgress&&
                                                                        this.material.uploadStatus  == other.material?.uploadStatus  &&
                                                                        this.material.url           == other.material?.url           &&
                                                                        this.material.localPath     == other.material?.localPath     &&
                                                                        this.material.cover         == other.material?.cover

    /**
     * localPath is compared above but sets no key here, so a change only in localPath falls
     * through to the base class payload.
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val bundle = Bundle()
        if(other is MaterialItem) {
            // For example, if only uploadProgress differs, the bundle holds just KEY_PROGRESS with
            // the new material.
            if(this.material.status != other.material.status                 ||
               this.material.price  != other.material.price                  ||
               this.material.uploadProgress != other.material.uploadProgress ||
               this.material.uploadStatus   != other.material.uploadStatus)
                bundle.putParcelable(KEY_PROGRESS, other.material)

            // If url and uploadStatus both differ, both keys are set, each holding the same
            // material.
            if(this.material.url    != other.material.url    ||
               this.material.cover  != other.material.cover)
                bundle.putParcelable(KEY_COVER, other.material)
        }
        // The bundle is empty when other is not a MaterialItem or none of the six watched fields
        // differ, and then the base class decides.
        return if(bundle.size() == 0) super.getChangePayload(other) else bundle
    }
}
