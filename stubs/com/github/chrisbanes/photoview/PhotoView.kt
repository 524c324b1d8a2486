// Stand-in for chrisbanes PhotoView (com.github.chrisbanes.photoview, not served by the registry): a working
// replacement of its zoomable image view. Pinching scales the image between 1x and 3x, a double tap switches
// between 1x and 2x.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** The current zoom, 1..3. */
    var scale = 1f
        set(value) {
            field = value.coerceIn(1f, 3f)
            scaleX = field
            scaleY = field
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale *= detector.scaleFactor
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            scale = if (scale > 1f) 1f else 2f
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        return true
    }
}
