/*
 * Recycler view that neither intercepts nor handles touch events, so it cannot be scrolled by
 * touch and each touch is left to its parent.
 */
package ru.privatix.lifenews.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NonScrollableRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
