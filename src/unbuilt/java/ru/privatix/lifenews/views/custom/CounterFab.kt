/*
 * Floating action button that draws a round count badge in one corner of its content area. Setting
 * count clamps the value to 0 or more and rebuilds the badge text. Once the view is laid out, it
 * also animates countProperty between 0 and 1 so that the badge grows in or shrinks away.
 * onMeasure sizes badgeBounds from the text bounds of "99+", and onDraw moves that box to the
 * corner chosen by the gravity attribute. The count survives state saving as a bundle inside the
 * extendable saved state.
 */
package ru.privatix.lifenews.views.custom

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.util.AttributeSet
import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.stateful.ExtendableSavedState
import kotlin.math.max
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.BadgeDefaults
import ru.privatix.lifenews.domain.api.CountProperty
import ru.privatix.lifenews.domain.api.StyleableAttrs
import ru.privatix.lifenews.utils.extensions.dpToPx

class CounterFab @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                           defStyleAttr: Int = R.attr.floatingActionButtonStyle) : FloatingActionButton(context, attrs, defStyleAttr) {

    private val countProperty = CountProperty(this, java.lang.Float.TYPE)
    /**
     * Converts 11 dp to pixels; the same value also serves as the base text size.
     */
    private val badgeRadius = 11 * resources.displayMetrics.density
    private val shadowPadding = 2 * resources.displayMetrics.density
    private val backgroundPaint: Paint
    private val borderPaint: Paint
    private val textPaint: Paint
    private val textBounds: Rect = Rect()
    private val badgeBounds: Rect = Rect()
    private val contentBounds: Rect = Rect()
    private val animDuration: Int = resources.getInteger(android.R.integer.config_shortAnimTime)
    var count : Int = 0
        set(@IntRange(from = 0) value){
            // An unchanged value returns early, so the animation does not restart.
            if (value == field) {
                return
            }
            // @IntRange is only a lint hint, so negative values are clamped to 0 here.
            field = if (value > 0) value else 0
            updateCountText()
            // Before the first layout the count changes with no animation. Going to 0 animates
            // from 1 to 0; any other change, such as 3 to 5, replays the 0 to 1 grow-in.
            if (ViewCompat.isLaidOut(this)){
                val start = if (field == 0) 1f else 0f
                val end = if (field == 0) 0f else 1f
                // Cancelling first stops two animators from driving the same property at once.
                if (animator.isRunning){
                    animator.cancel()
                }
                animator = ObjectAnimator.ofObject(this, countProperty, null, start, end)
                animator.interpolator = BadgeDefaults.animInterpolator
                animator.duration = animDuration.toLong()
                animator.start()
            }
        }

    private var scale: Float = 1.0f
    /**
     * An empty animator lets isRunning be checked before any count change.
     */
    private var animator: ObjectAnimator = ObjectAnimator()
    private var text: String = ""
    private val gravity: Int
    private val oneDp = dpToPx(1, context)
    init {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 7f * oneDp
            color = Color.parseColor("#757575")
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            textSize = badgeRadius
            textAlign = Paint.Align.CENTER
            typeface = Typeface.SANS_SERIF
        }
        // Measured once, at the initial text size, for the widest label. onMeasure sizes the badge
        // from these bounds, and onDraw uses their height to centre the text.
        textPaint.getTextBounds("99+", 0, 3, textBounds)
        // By position in StyleableAttrs.counterFabAttrs, index 0 is the badge color, 1 the gravity
        // and 2 the text color.
        val attrArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.counterFabAttrs, 0, 0)
        textPaint.color = attrArray.getColor(2, Color.WHITE)
        backgroundPaint.color = attrArray.getColor(0, getDefaultBadgeColor())
        gravity = attrArray.getInt(1, 0)
        attrArray.recycle()
        updateCountText()
    }

    private fun getDefaultBadgeColor(): Int {
        // Tries the tint list first, then a plain color background, then the paint's current
        // color; the badge overlay color is then composited over the result.
        val fabColor = backgroundTintList?.defaultColor
            ?: (background as? ColorDrawable)?.color
            ?: backgroundPaint.color
        return ColorUtils.compositeColors(BadgeDefaults.badgeOverlayColor, fabColor)
    }

    private fun updateCountText(){
        // A mini button shows one digit and then "9+", and any other size shows up to two digits
        // and then "99+"; for example, 150 shows "99+".
        text = if (size == SIZE_MINI) if (count > 9) "9+" else "$count"
        else
            if (count > 99) "99+" else "$count"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing goes on while the animator runs, so the shrink to a count of 0 stays visible.
        if (count > 0 || animator.isRunning){
            // When no content rect is available, the badge keeps its previous position.
            if (getContentRect(contentBounds)){
                when(gravity){
                    2 -> { // top start
                        badgeBounds.offsetTo(contentBounds.left, contentBounds.top)
                    }
                    3 -> { // bottom end
                        // With a content left of 10, a width of 100 and a badge width of 30, the
                        // badge left is 80, flush with the right edge.
                        badgeBounds.offsetTo(contentBounds.width() + contentBounds.left - badgeBounds.width(), contentBounds.bottom - badgeBounds.height())
                    }
                    1 -> { // bottom start
                        badgeBounds.offsetTo(contentBounds.left, contentBounds.bottom - badgeBounds.height())
                    }
                    else -> { // top end
                        badgeBounds.offsetTo(contentBounds.width() + contentBounds.left - badgeBounds.width(), contentBounds.top)
                    }
                }
            }
            val cX = badgeBounds.centerX()
            val cY = badgeBounds.centerY()
            canvas.drawCircle(cX.toFloat(), cY.toFloat(), badgeBounds.width() / 2f * scale, backgroundPaint)
            // The ring uses the unscaled bounds, so it stays full size while the fill and the text
            // scale.
            canvas.drawOval(RectF(badgeBounds), borderPaint)
            textPaint.textSize = badgeRadius * scale
            // The baseline moves down by half the label height so that the text sits centred on
            // cY.
            canvas.drawText(text, cX.toFloat(), cY.toFloat() + textBounds.height() / 2f, textPaint)
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // If "99+" measures 30 by 11 px and shadowPadding is 4, then r is 19. A normal badge is 38
        // px square at the origin, and a mini badge spans 9 to 38.
        val r : Float = max(textBounds.width(), textBounds.height()) / 2f + shadowPadding
        if (size == SIZE_MINI){
            badgeBounds.set((r/2).toInt(), (r/2).toInt(), (2*r).toInt(), (2*r).toInt())
        }
        else{
            badgeBounds.set(0, 0, (2*r).toInt(), (2*r).toInt())
        }
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        super.onRestoreInstanceState(parcelable)
        if (parcelable is ExtendableSavedState){
            val state = parcelable.extendableStates[BadgeDefaults.badgeStateKey]
            // A missing bundle restores 0; the assignment goes through the count setter, so the
            // text is rebuilt and animates if the view is laid out.
            count = state?.getInt("COUNT") ?: 0
            requestLayout()
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        if (parcelable is ExtendableSavedState){
            // The count is stored only when super returns an ExtendableSavedState, so that it
            // travels with the button's own state.
            parcelable.extendableStates.put(BadgeDefaults.badgeStateKey, bundleOf("COUNT" to count))
        }
        return parcelable
    }
}
