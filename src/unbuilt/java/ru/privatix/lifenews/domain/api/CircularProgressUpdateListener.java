/*
 * Copies each animated float into a circular progress view and redraws the view.
 */
package ru.privatix.lifenews.domain.api;

import android.animation.ValueAnimator;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

/**
 * Обновляет прогресс кругозвого прогрессбара
 */
public final class CircularProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;
    public final float startValue;
    public final float endValue;

    public CircularProgressUpdateListener(CircularProgressView view, float startValue, float endValue) {
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float mProgress = (float) valueAnimator.getAnimatedValue();

        view.D = mProgress;
        // Mirrors the animated value within the range, e.g. start 0, end 100 and animated 30 give
        // 70.
        view.u = startValue - view.D + endValue;
        view.invalidate();
    }
}
