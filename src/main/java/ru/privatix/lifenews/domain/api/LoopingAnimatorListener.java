/*
 * Restarts the animator every time it ends, so the animation loops until this listener is removed.
 * A null animator throws NullPointerException.
 */
package ru.privatix.lifenews.domain.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LoopingAnimatorListener extends AnimatorListenerAdapter {
   public void onAnimationEnd(Animator animator) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "animation");
      super.onAnimationEnd(animator);
      animator.start();
   }
}
