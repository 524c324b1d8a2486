/*
 * Enables left swipes on list rows, publishes each finished swipe through swipeSubject, and paints
 * a red background with a sliding delete icon behind the row while it moves. ItemTouchHelper calls
 * onSwiped once per completed swipe and calls onChildDraw on each frame. Subscribers decide what
 * happens to the item.
 */
package ru.privatix.lifenews.domain.api

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.lifenews.R
import io.reactivex.subjects.PublishSubject
import ru.privatix.lifenews.utils.extensions.dpToPx
import kotlin.math.max

/**
 * With zero drag directions and only LEFT, rows cannot be dragged and only right-to-left swipes
 * count.
 */
class SwipeDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    @JvmField
    val swipeSubject = PublishSubject.create<Pair<Long, Int>>()
    @JvmField
    var adapter: RecyclerView.Adapter<*>? = null
    @JvmField
    val iconSize = 24.dpToPx(context)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Emits the row's itemId with the direction; itemId is RecyclerView.NO_ID unless the
        // adapter has stable ids.
        swipeSubject.onNext(viewHolder.itemId to direction)
        // The row is rebound only when the adapter field has been set; removal is left to
        // subscribers.
        adapter?.notifyItemChanged(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView
            val paint = Paint()

            val icon = ResourcesCompat.getDrawable(
                itemView.context.resources, R.drawable.ic_delete_white_24dp, null
            )?.toBitmap(iconSize, iconSize)

            val backgroundColor = ContextCompat.getColor(itemView.context, android.R.color.holo_red_light)
            paint.color = backgroundColor

            if (dX < 0) {
                c.drawRect(
                    itemView.right.toFloat() + dX,
                    itemView.top.toFloat(),
                    itemView.right.toFloat(),
                    itemView.bottom.toFloat(),
                    paint
                )
                val iconMargin = iconSize
                // This is the width uncovered beyond the margin. For example, with iconSize 72 and
                // dX -100 it is 28, so src keeps the icon's columns 44..72 and dst places them
                // just left of the margin. The icon slides in this way and shows whole once dX
                // reaches -144.
                val xMarkStartStart = -dX.toInt() - iconMargin
                if (xMarkStartStart > 0 && icon != null) {
                    val src = Rect(max(0, icon.width - xMarkStartStart), 0, icon.width, icon.height)
                    val top = itemView.top + (itemView.bottom - itemView.top - icon.height) / 2
                    val dst = Rect(
                        itemView.right - iconMargin - src.width(),
                        top,
                        itemView.right - iconMargin,
                        top + src.height()
                    )
                    c.drawBitmap(icon, src, dst, null)
                }
            }
            // Called after the background is painted, so the default drawing moves the row over
            // it; outside swipe state nothing is drawn here.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
