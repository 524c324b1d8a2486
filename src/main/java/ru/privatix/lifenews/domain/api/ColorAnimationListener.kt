/*
 * On each frame of an animation, tints the background drawable of the bound backgroundView with
 * the animator's current Int value, using SRC_ATOP.
 */
package ru.privatix.lifenews.domain.api

import android.animation.ValueAnimator
import android.graphics.PorterDuff

class ColorAnimationListener(@JvmField val holder: ProgressActivityBinding) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        holder.backgroundView.background.setColorFilter(animator.animatedValue as Int, PorterDuff.Mode.SRC_ATOP)
    }
}
