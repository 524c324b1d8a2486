package ru.privatix.lifenews.domain.api

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import java.util.Locale
import ru.privatix.lifenews.R
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.views.adapters.TaskAdapter
import ru.privatix.lifenews.views.fragments.TaskListFragment
import ru.privatix.lifenews.views.fragments.TaskRewardFragment
import ru.privatix.lifenews.views.fragments.TaskRewardOneFragment
import ru.privatix.lifenews.views.fragments.TaskRewardSecondFragment

/** One kind of material that a task pays for: its media type, its label and its price. */
class ProductItem(val mediaType: MediaType?, val mediaTypeLabel: String?, val price: Int?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mediaType?.ordinal ?: -1)
        dest.writeString(mediaTypeLabel)
        dest.writeValue(price)
    }

    companion object CREATOR : Parcelable.Creator<ProductItem> {
        override fun createFromParcel(source: Parcel) = ProductItem(
            source.readInt().let { if (it < 0) null else MediaType.values()[it] },
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int) = arrayOfNulls<ProductItem>(size)
    }
}

/** The task being answered: what it pays for each media type (read by the camera) and its id. */
object CoroutineScopes {
    @JvmStatic
    var products: List<ProductItem>? = null
    @JvmStatic
    var taskId: String? = null
}

fun Bundle.getTaskParam1(): ProductItem? = getParcelable("param_task_3_1", ProductItem::class.java)
fun Bundle.getTaskParam2(): ProductItem? = getParcelable("param_task_3_2", ProductItem::class.java)
fun Bundle.getTaskParam3(): ProductItem? = getParcelable("param_task_3_3", ProductItem::class.java)
fun Bundle.getParcelableCompat(): ProductItem? = getParcelable("param38taskReward", ProductItem::class.java)
fun Bundle.getFirstParcelable(): ProductItem? = getParcelable("param3taskReward", ProductItem::class.java)
fun Bundle.getSecondParcelable(): ProductItem? = getParcelable("param67taskReward", ProductItem::class.java)

/**
 * The reward cards' click (mode 1: TaskRewardFragment, whose cards carry the media type's label; 2:
 * TaskRewardOneFragment, 3: TaskRewardSecondFragment, whose cards carry the MediaType) opens the media
 * screen for that type.
 */
class ClickListener(private val fragment: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            1 -> {
                val owner = fragment as TaskRewardFragment
                when (v.tag) {
                    owner.getString(R.string.mem_photo) -> owner.openMedia(MediaType.PHOTO)
                    owner.getString(R.string.mem_video) -> owner.openMedia(MediaType.VIDEO)
                    owner.getString(R.string.mem_streaming) -> owner.openMedia(MediaType.LIVE)
                }
            }
            2 -> (fragment as TaskRewardOneFragment).openMedia(v.tag as MediaType?)
            else -> (fragment as TaskRewardSecondFragment).openMedia(v.tag as MediaType?)
        }
    }
}

/** A date as a time relative to now ("через 2 дня", "5 минут назад"). */
class DateFormatter(private val locale: Locale) {
    fun format(date: Date): String =
        DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}

/** Gives a new task card the adapter's card width before it is first drawn. */
class PreDrawListener(private val adapter: TaskAdapter, private val card: CardView) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        card.viewTreeObserver.removeOnPreDrawListener(this)
        adapter.cardWidth?.let { width ->
            if (card.layoutParams.width != width) card.layoutParams = card.layoutParams.apply { this.width = width }
        }
        return true
    }
}

/** The same margins around every item. */
class SpacingItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(left, top, right, bottom)
}

/** The task list's scroll listener; the list calls nothing of it. */
class TaskScrollListener(private val fragment: TaskListFragment) : RecyclerView.OnScrollListener()
