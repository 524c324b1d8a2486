package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.github.rahatarmanahmed.cpv.CircularProgressView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.privatix.lifenews.R
import ru.privatix.lifenews.views.adapters.content.BaseContentItem
import ru.privatix.lifenews.views.custom.AspectRationFrameLayout

/** card_material_profile: one of the user's materials (date, title, picture, upload or moderation state). */
class CardMaterialProfileBinding(
    private val rootView: FrameLayout,
    @JvmField val cardContainer: FrameLayout,
    @JvmField val ivBtnReload: ImageView,
    @JvmField val ivDrawableStatus: ImageView,
    @JvmField val ivMaterial: AppCompatImageView,
    @JvmField val progressBack: View,
    @JvmField val progressUpload: CircularProgressView,
    @JvmField val tvRewardText: AppCompatTextView,
    @JvmField val tvDate: AppCompatTextView,
    @JvmField val tvTitle: AppCompatTextView,
    @JvmField val tvUploadStatus: AppCompatTextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** item_gallery_card: one picture of the gallery with its overlay. */
class GalleryItemBinding(
    private val rootView: AspectRationFrameLayout,
    @JvmField val cardContainer: AspectRationFrameLayout,
    @JvmField val ivCardImage: AppCompatImageView,
    @JvmField val ivOverlay: View
) : ViewBinding {
    override fun getRoot() = rootView
}

/** fragment_profile: the user's materials and the link to send one more. */
class ProfileBinding(private val rootView: View, val rvProfile: RecyclerView, val tvPostPlaceholder: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ProfileBinding(
            view, ViewCompat.requireViewById(view, R.id.rvProfile), ViewCompat.requireViewById(view, R.id.tvPostPlaceholder)
        )
    }
}

/**
 * An adapter's list of rows: a new list is compared with the old one (ContentDiffCallback) and the changes
 * are dispatched to the adapter.
 */
class NotifyingListProperty(
    private var value: List<BaseContentItem>,
    private val adapter: RecyclerView.Adapter<*>,
    private val mode: Int
) : ReadWriteProperty<Any?, List<BaseContentItem>> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<BaseContentItem>) {
        val diff = DiffUtil.calculateDiff(ContentDiffCallback(this.value, value))
        this.value = value
        diff.dispatchUpdatesTo(adapter)
    }
}

/** A small gap between the rows of a list. */
class ListSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (8 * view.resources.displayMetrics.density).toInt()
        outRect.set(gap, gap / 2, gap, gap / 2)
    }
}

/** The base of the home screen's fragments. */
abstract class BaseFragment(layoutId: Int) : androidx.fragment.app.Fragment(layoutId)
