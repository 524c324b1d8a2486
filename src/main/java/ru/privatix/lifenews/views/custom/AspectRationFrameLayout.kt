/*
 * Makes a frame layout whose height is its resolved width times ratio; only when the resolved
 * width is 0 does the width become the height divided by ratio. The children are then measured
 * inside that fixed box.
 */
package ru.privatix.lifenews.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class AspectRationFrameLayout (context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var ratio = 1.0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = View.resolveSize(paddingRight + paddingLeft + suggestedMinimumWidth, widthMeasureSpec)
        var h = View.resolveSize(paddingBottom + paddingTop + suggestedMinimumHeight, heightMeasureSpec)
        if (w > 0){
            // Any incoming height is replaced: with width 400 and ratio 0.5, the height is 200.
            h = (w * ratio).toInt()
        }else
            w = (h / ratio).toInt()
        setMeasuredDimension(w, h)
        // Both sizes are passed as exact specs, so children are measured inside
        // the ratio-fixed box.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }
}
