/*
 * Switch whose track width is capped, after normal measuring, by the first dimension in its
 * FlexibleSwitch style attributes. It reads and rewrites SwitchCompat's private mSwitchWidth field
 * through reflection. A zero or absent attribute leaves the width unchanged, and any reflection
 * error is ignored.
 */
package ru.privatix.lifenews.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import ru.privatix.lifenews.R

class FlexibleSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : SwitchCompat(context, attrs, defStyle) {

    private val maxSwitchWidth: Float

    init {
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.FlexibleSwitch)
        maxSwitchWidth = attrArray.getDimension(0, 0f)
        attrArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            val f = SwitchCompat::class.java.getDeclaredField("mSwitchWidth")
            f.isAccessible = true
            val currentWidth = f.get(this) as Int
            // Only the stored track width changes; the measured size that super set stays as it
            // was.
            if (maxSwitchWidth != 0f) f[this] = minOf(currentWidth, maxSwitchWidth.toInt())
        }catch(e: Exception){
            //ignore
        }
    }
}
