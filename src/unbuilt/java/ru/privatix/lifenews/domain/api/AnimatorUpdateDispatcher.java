/*
 * Routes each ValueAnimator frame to one of two Material helpers, chosen by the kind fixed at
 * construction. Kind 0 passes the target as a ClippableRoundedCornerLayout to
 * MaterialMainContainerBackHelper.a. Any other value passes it as a DrawerLayout to
 * DrawerLayoutUtils.a.
 */
package ru.privatix.lifenews.domain.api;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ViewGroup target;

    public AnimatorUpdateDispatcher(ViewGroup viewGroup, int i) {
        this.kind = i;
        this.target = viewGroup;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        ViewGroup viewGroup = this.target;
        switch (i) {
            case 0:
                // The target must really be the type cast for its kind, or every update throws
                // ClassCastException.
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) viewGroup, valueAnimator);
                return;
            default:
                DrawerLayoutUtils.a((DrawerLayout) viewGroup, valueAnimator);
                return;
        }
    }
}
