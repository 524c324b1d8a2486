// Stand-in for rahatarmanahmed CircularProgressView (com.github.rahatarmanahmed.cpv, not served by the registry):
// a working replacement that draws the progress (0..maxProgress) as an arc.
package com.github.rahatarmanahmed.cpv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws progress as a 4dp arc clockwise from the top; unlike the library, which reads its cpv_ XML
 * attributes, this stub ignores attrs.
 */
open class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var maxProgress = 100f
        set(value) {
            field = value
            invalidate()
        }
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }
    var color = Color.parseColor("#43A047")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * context.resources.displayMetrics.density
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        paint.color = color
        canvas.drawArc(bounds, -90f, 360f * (progress / maxProgress).coerceIn(0f, 1f), false, paint)
    }
}
