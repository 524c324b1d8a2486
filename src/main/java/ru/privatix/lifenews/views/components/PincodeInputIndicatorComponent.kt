/*
 * Shows up to six PIN dots by inflating component_pincode_input_indicator and keeping its six
 * ImageViews in order. Assigning currentInputLength activates that many leading dots and
 * deactivates the rest. setPulseEnabled switches between that state and a pulse that moves through
 * the dots one after another. shakeAnimator is public and is not started here, so callers decide
 * when to run it.
 */
package ru.privatix.lifenews.views.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ChatBubbleBinding
import ru.privatix.lifenews.domain.api.LoopingAnimatorListener
import ru.privatix.lifenews.utils.extensions.resolveThemeAttribute

class PincodeInputIndicatorComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Values above pinViews.size (6) are ignored and the old value is kept, so with 3 stored,
     * assigning 7 leaves 3. The dots are refreshed after every assignment, including a rejected
     * one.
     */
    var currentInputLength: Int = 0
        set(value) {
            field = if (value <= pinViews.size) value else field
            updateIndicators()
        }

    private val binding: ChatBubbleBinding
    private val pinViews: Array<ImageView>

    /** Pulse animator configuration */
    private val pulseAnimator: AnimatorSet

    /** Shake animation */
    val shakeAnimator: ObjectAnimator

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.component_pincode_input_indicator, this, false)
        addView(view)
        val layout = view as ConstraintLayout

        // Finds a required child view or fails with the missing view's resource name
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val pin1 = requireView<ImageView>(R.id.pin_1)
        val pin2 = requireView<ImageView>(R.id.pin_2)
        val pin3 = requireView<ImageView>(R.id.pin_3)
        val pin4 = requireView<ImageView>(R.id.pin_4)
        val pin5 = requireView<ImageView>(R.id.pin_5)
        val pin6 = requireView<ImageView>(R.id.pin_6)

        binding = ChatBubbleBinding(layout, layout, pin1, pin2, pin3, pin4, pin5, pin6)
        pinViews = arrayOf(pin1, pin2, pin3, pin4, pin5, pin6)

        // Collects two sets per dot, up then down, which gives twelve entries for six dots.
        val pulseAnimators = ArrayList<Animator>()
        for (i in 0 until pinViews.size) {
            pulseAnimators += pinViews[i].run {
                arrayOf(
                    /* up */
                    AnimatorSet().apply {
                        duration = 300
                        // Over 300 ms, the colorFilter goes from the chatTextColor1 theme colour
                        // to colorAccent while the dot scales to 1.33.
                        playTogether(ObjectAnimator.ofArgb(
                            this@run, "colorFilter",
                            context.resolveThemeAttribute(R.attr.chatTextColor1),
                            context.resolveThemeAttribute(android.R.attr.colorAccent)
                        ), ObjectAnimator.ofFloat(this@run, "scaleX", 1.33f),
                            ObjectAnimator.ofFloat(this@run, "scaleY", 1.33f))
                    },

                    /* down */
                    AnimatorSet().apply {
                        duration = 300
                        playTogether(ObjectAnimator.ofArgb(
                            this@run, "colorFilter",
                            context.resolveThemeAttribute(android.R.attr.colorAccent),
                            context.resolveThemeAttribute(R.attr.chatTextColor1)
                        ), ObjectAnimator.ofFloat(this@run, "scaleX", 1f),
                            ObjectAnimator.ofFloat(this@run, "scaleY", 1f))
                    },
                ).asList()
            }
        }
        // Because the sets play in sequence, each dot grows and recolours, then shrinks back,
        // before the next dot starts. Twelve steps of 300 ms make 3600 ms for one pass from pin_1
        // to pin_6.
        pulseAnimator = AnimatorSet().apply {
            playSequentially(pulseAnimators)
            addListener(LoopingAnimatorListener())
        }
        // Swings the whole inflated layout to +25, -25, +25 and -25 px, then back to 0, over 600
        // ms. The accelerating interpolator makes the later swings faster.
        shakeAnimator = ObjectAnimator.ofFloat(binding.layout, "translationX",
            0f, 25f, -25f, 25f, -25f, 0f).apply {
            duration = 600
            interpolator = AccelerateInterpolator(1.5f)
        }
    }

    /**
     * copyOf(currentInputLength) takes the first n dots, typed nullable, hence it?, and activates
     * them. The apply block then deactivates the remaining dots, so with length 2, pins 1–2 are
     * active and pins 3–6 are inactive.
     */
    private fun updateIndicators() = pinViews.copyOf(currentInputLength).forEach { it?.isActivated = true }
        .apply {
            pinViews.copyOfRange(currentInputLength, pinViews.size)
                .forEach { it.isActivated = false }
        }

    /**
     * Enabling clears every dot's activation so only the pulse shows. A set that has already
     * started is resumed from where it paused rather than restarted.
     */
    fun setPulseEnabled(enabled: Boolean) = if(enabled) {
        pinViews.forEach { it.isActivated = false }
        if(pulseAnimator.isStarted) pulseAnimator.resume() else pulseAnimator.start()
    } else {
        // Disabling first restores the dots for currentInputLength, then pauses the pulse so the
        // next enable continues from the same point.
        updateIndicators()
        pulseAnimator.pause()
    }
}
