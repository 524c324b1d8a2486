/*
 * One object implementing three Material listener interfaces, each of which casts the same target
 * to a different type. It treats the target as a SearchBar for touch-exploration changes, an
 * Animator for animation end, and a SearchView for window insets. An instance works only for the
 * role matching the target it was built with; calling another role's method throws
 * ClassCastException.
 */
package ru.privatix.lifenews.domain.api;

import android.animation.Animator;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;

public final class SearchViewListeners implements AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener, ViewUtils.OnApplyWindowInsetsListener {
    public final Object target;

    public SearchViewListeners(Object obj) {
        this.target = obj;
    }

    @Override // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean z) {
        SearchBar.a((SearchBar) this.target, z);
    }

    /**
     * Starting the Animator from this callback chains it after the animatable view's own
     * animation.
     */
    @Override // com.google.android.material.animation.AnimatableView.Listener
    public final void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override // com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding relativePadding) {
        return SearchView.a((SearchView) this.target, view, windowInsetsCompat, relativePadding);
    }
}
