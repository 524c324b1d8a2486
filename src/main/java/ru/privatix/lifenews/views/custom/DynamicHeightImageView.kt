/*
 * Image view whose height is its measure-spec width times ratio, with the height spec ignored; a
 * ratio of 0 or less falls back to normal image view measuring.
 */
package ru.privatix.lifenews.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class DynamicHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    var ratio = DEFAULT_RATIO
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0.0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = (width * ratio).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        /**
         * A width of 1080 gives a height of 607, because 607.5 is truncated.
         */
        private const val DEFAULT_RATIO = 0.5625f
    }
}
