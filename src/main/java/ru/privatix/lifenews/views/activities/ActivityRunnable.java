/*
 * A single Runnable serves three activities. The mode chosen at construction decides which one it
 * acts on, and the activity passed in must be of the matching type or the cast throws. Mode 0
 * restarts MainActivity from CloseAccountActivity. Mode 1 finishes a BaseActivity;
 * navigateToAuthScreen posts it with a 500 ms delay. Every other mode switches
 * UploadProgressActivity to its finished state.
 */
package ru.privatix.lifenews.views.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.ColorAnimationListener;
import ru.privatix.lifenews.domain.api.ProgressActivityBinding;
import ru.privatix.lifenews.domain.api.ViewUtils2;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final AppCompatActivity activity;

    public ActivityRunnable(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                CloseAccountActivity closeAccountActivity = (CloseAccountActivity) this.activity;
                Intrinsics.checkNotNullParameter(closeAccountActivity, "this$0");
                Intent intent = new Intent(closeAccountActivity, MainActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK. Both are needed so that
                // MainActivity becomes the sole activity in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                closeAccountActivity.startActivity(intent);
                closeAccountActivity.finish();
                return;
            case 1:
                BaseActivity baseActivity = (BaseActivity) this.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                baseActivity.finish();
                return;
            default:
                // Any mode other than 0 or 1 ends up here, for example 2.
                UploadProgressActivity uploadProgressActivity = (UploadProgressActivity) this.activity;
                Intrinsics.checkNotNullParameter(uploadProgressActivity, "this$0");
                ProgressActivityBinding binding = uploadProgressActivity.progressAnonymActivityBinding;
                if (binding != null) {
                    Drawable drawable = ContextCompat.getDrawable(uploadProgressActivity, R.drawable.done_vector);
                    ImageView ivStatusIcon = binding.ivStatusIcon;
                    ivStatusIcon.setImageDrawable(drawable);
                    ValueAnimator valueAnimator = new ValueAnimator();
                    // Without ArgbEvaluator, the animator would interpolate the packed colour ints
                    // as plain numbers and pass through unrelated colours. ColorAnimationListener
                    // receives each interpolated value over the 400 ms run.
                    valueAnimator.setIntValues(new int[]{Color.parseColor("#84FF2228"), Color.parseColor("#24b746")});
                    valueAnimator.setEvaluator(new ArgbEvaluator());
                    valueAnimator.addUpdateListener(new ColorAnimationListener(binding));
                    valueAnimator.setDuration(400);
                    valueAnimator.start();
                    binding.tvTitle.setText(R.string.post_uploaded);
                    // The click handler on the status icon is replaced with one that does nothing.
                    ViewUtils2.setOnClick(ivStatusIcon, view -> Unit.INSTANCE);
                    TextView btnDone = binding.btnDone;
                    Intrinsics.checkNotNullExpressionValue(btnDone, "btnDone");
                    ViewUtils2.show(btnDone);
                    ImageButton btnClose = binding.btnClose;
                    Intrinsics.checkNotNullExpressionValue(btnClose, "btnClose");
                    ViewUtils2.hide(btnClose);
                    TextView tvDescription = binding.tvDescription;
                    Intrinsics.checkNotNullExpressionValue(tvDescription, "tvDescription");
                    ViewUtils2.hide(tvDescription);
                    // The progress bar fades to transparent over 200 ms rather than disappearing
                    // at once.
                    binding.progressBar.animate().alpha(0.0f).setDuration(200).start();
                    return;
                }
                // Reached only when the binding was never assigned, which reproduces the
                // uninitialized-property error.
                Intrinsics.throwUninitializedPropertyAccessException("progressAnonymActivityBinding");
                throw null;
        }
    }
}
