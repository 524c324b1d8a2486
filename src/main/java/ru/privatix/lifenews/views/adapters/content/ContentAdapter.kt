/*
 * Feeds a RecyclerView with BaseContentItem rows of two kinds, gallery cards and material profile
 * cards. Each row's view type is its ContentItemType ordinal. onCreateViewHolder turns that number
 * back into the enum, inflates the matching layout, gathers its child views into a binding and
 * wraps the binding in a holder. onBindViewHolder hands the row's item to BaseHolder.bind. The
 * rows live in collection, whose reads and writes go through NotifyingListProperty, which is given
 * this adapter.
 */
package ru.privatix.lifenews.views.adapters.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.github.rahatarmanahmed.cpv.CircularProgressView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.CardMaterialProfileBinding
import ru.privatix.lifenews.domain.api.GalleryItemBinding
import ru.privatix.lifenews.domain.api.NotifyingListProperty
import ru.privatix.lifenews.views.adapters.content.holders.BaseHolder
import ru.privatix.lifenews.views.adapters.content.holders.GalleryHolder
import ru.privatix.lifenews.views.adapters.content.holders.MaterialHolder
import ru.privatix.lifenews.views.adapters.content.holders.MaterialItem
import ru.privatix.lifenews.views.custom.AspectRationFrameLayout

class ContentAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val afterDispatchList: () -> Unit = {}
    private val pool = RecyclerView.RecycledViewPool()
    /**
     * Starts empty; getItemCount, getItemId, getItemViewType and onBindViewHolder all index into
     * this list, so they see the same rows.
     */
    internal var collection by NotifyingListProperty(
        emptyList<BaseContentItem>(),
        this,
        1
    )

    init {
        // With stable ids, RecyclerView matches rows by getItemId, so an item must keep the same
        // id across list updates.
        setHasStableIds(true)
    }

    override fun getItemCount() = collection.size

    /**
     * A MaterialItem with a non-null material id uses that id; any other row falls back to its
     * position, so its id changes when it moves. For example, a MaterialItem whose material id is
     * 42 at position 3 gives 42, while a GalleryItem at position 3 gives 3.
     */
    override fun getItemId(position: Int): Long {
        return (collection[position] as? MaterialItem)?.material?.id?.toLong() ?: position.toLong()
    }

    /**
     * onCreateViewHolder decodes this number with ContentItemType.values()[viewType], so both
     * sides stay in step as long as they use the same enum.
     */
    override fun getItemViewType(position: Int): Int {
        return collection[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast requires every holder made by onCreateViewHolder to extend BaseHolder.
        BaseHolder.bind(holder as BaseHolder, collection[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var inflater = LayoutInflater.from(parent.context)

        // Views are looked up by hand; a missing child view fails with its resource name
        val holder = when(ContentItemType.values()[viewType]){
            ContentItemType.GALLERY_ITEM -> {
                // The parent supplies layout params, but attachToRoot is false because
                // RecyclerView attaches the view itself.
                val view = inflater.inflate(R.layout.item_gallery_card, parent, false)
                // The layout root must be an AspectRationFrameLayout, or this cast throws
                // ClassCastException.
                val layout = view as AspectRationFrameLayout
                val ivCardImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivCardImage)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivCardImage))
                val ivOverlay = ViewBindings.findChildViewById<View>(view, R.id.ivOverlay)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivOverlay))
                // The same root view fills the binding's first two slots.
                GalleryHolder(
                    GalleryItemBinding(
                        layout,
                        layout,
                        ivCardImage,
                        ivOverlay
                    )
                )
            }
            ContentItemType.MATERIAL_ITEM -> {
                val view = inflater.inflate(R.layout.card_material_profile, parent, false)
                // The root of card_material_profile must be a FrameLayout, or this cast throws.
                val layout = view as FrameLayout
                val ivBtnReload = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBtnReload)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBtnReload))
                val ivDrawableStatus = ViewBindings.findChildViewById<ImageView>(view, R.id.ivDrawableStatus)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivDrawableStatus))
                val ivMaterial = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivMaterial)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivMaterial))
                val progressBack = ViewBindings.findChildViewById<View>(view, R.id.progressBack)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressBack))
                val progressUpload = ViewBindings.findChildViewById<CircularProgressView>(view, R.id.progressUpload)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressUpload))
                val tvRewardText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvRewardText)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvRewardText))
                val tvTextTimestamp = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTextTimestamp)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTextTimestamp))
                val tvTextTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTextTitle)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTextTitle))
                val tvUploadStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvUploadStatus)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvUploadStatus))
                MaterialHolder(
                    CardMaterialProfileBinding(
                        layout,
                        layout,
                        ivBtnReload,
                        ivDrawableStatus,
                        ivMaterial,
                        progressBack,
                        progressUpload,
                        tvRewardText,
                        tvTextTimestamp,
                        tvTextTitle,
                        tvUploadStatus
                    )
                )
            }
        }

        // This runs once per created holder, not on each bind. background is a colour resource id
        // resolved through ContextCompat.getColor; when the holder has no item, or its background
        // is null, R.color.colorBackground is used. A null backgroundView skips painting.
        holder.backgroundView?.setBackgroundColor(ContextCompat.getColor(
            holder.binding.root.context,
            holder.item?.background ?: R.color.colorBackground))

        return holder
    }

}
