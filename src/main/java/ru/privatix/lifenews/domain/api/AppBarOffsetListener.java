/*
 * Reacts to app bar scrolling on two screens, choosing the branch by the screen code fixed at
 * construction. Each offset falls into one of three states: fully collapsed when its absolute
 * value equals the layout's total scroll range, fully expanded at 0, and anything in between. On
 * the finances screen these states toggle a subtitle and the activity's collapsed flag. On the
 * main screen they swap the action bar logo, pad or restore the collapsing toolbar title, and show
 * or hide a title view. The state lives in the activity's fields, which this listener reads and
 * writes on every callback.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.databinding.ActivityMainBinding;
import ru.privatix.lifenews.views.activities.FinancesActivity;
import ru.privatix.lifenews.views.activities.MainActivity;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    /**
     * Branch selector: 0 means the activity is a FinancesActivity; every other value, negatives
     * included, means a MainActivity.
     */
    public final int screen;
    /**
     * Cast to the concrete activity type on each callback, so a mismatch with screen throws
     * ClassCastException on the first scroll event.
     */
    public final AppCompatActivity activity;

    public AppBarOffsetListener(AppCompatActivity appCompatActivity, int screen)
    {
        this.screen = screen;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset)
    {
        switch(this.screen)
        {
            case 0:
                {
                    FinancesActivity financesActivity = (FinancesActivity) this.activity;
                    Intrinsics.checkNotNullParameter(financesActivity, "this$0");
                    // Example: with a total scroll range of 300 px the layout reports offsets from
                    // 0 down to -300, and only -300 counts as collapsed. A null layout skips this
                    // test and can only match the expanded case.
                    if (layout != null && Math.abs(verticalOffset) == layout.getTotalScrollRange())
                    {
                        FinancesBinding binding = financesActivity.binding;
                        if (binding != null) {
                            TextView tvActivitySubtitle = binding.tvActivitySubtitle;
                            Intrinsics.checkNotNullExpressionValue(tvActivitySubtitle, "tvActivitySubtitle");
                            // The subtitle is visible only when the bar is fully collapsed; both
                            // other branches hide it.
                            ViewUtils2.show(tvActivitySubtitle);
                            financesActivity.collapsed = true;
                        } else {
                            // Kotlin's lateinit check: this call always throws, so the throw null
                            // after it is never reached; it fires when binding has not been
                            // assigned yet.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else if (verticalOffset == 0) {
                        FinancesBinding binding = financesActivity.binding;
                        if (binding != null) {
                            TextView tvActivitySubtitle = binding.tvActivitySubtitle;
                            Intrinsics.checkNotNullExpressionValue(tvActivitySubtitle, "tvActivitySubtitle");
                            ViewUtils2.hide(tvActivitySubtitle);
                            financesActivity.collapsed = false;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        // Any offset short of full collapse resets the flag, so collapsed is true
                        // only at the exact full offset.
                        if (financesActivity.collapsed) {
                            financesActivity.collapsed = false;
                        }

                        FinancesBinding binding = financesActivity.binding;
                        if (binding != null) {
                            TextView tvActivitySubtitle = binding.tvActivitySubtitle;
                            Intrinsics.checkNotNullExpressionValue(tvActivitySubtitle, "tvActivitySubtitle");
                            ViewUtils2.hide(tvActivitySubtitle);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                break;
            default:
                {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                    if (layout != null && Math.abs(verticalOffset) == layout.getTotalScrollRange()) {
                        Drawable chatIcon = mainActivity.chatIcon;
                        Unit unitValue;
                        boolean scope;
                        // scope ends true only when chatIcon is non-null and an action bar exists
                        // to take it; a null icon or a missing action bar leaves it false.
                        if (chatIcon != null) {
                            ActionBar actionBar = mainActivity.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setLogo(chatIcon);
                                unitValue = Unit.INSTANCE;
                            } else {
                                unitValue = null;
                            }

                            scope = unitValue != null;
                        } else {
                            scope = false;
                        }

                        // Falls back to the default avatar when no icon could be set.
                        if (!scope) {
                            // With no action bar this second lookup also returns null, so no logo
                            // is set at all.
                            ActionBar actionBar = mainActivity.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setLogo(R.drawable.ic_avatar_small_newcolor);
                            }
                        }

                        ActivityMainBinding binding = mainActivity.binding;
                        if (binding != null) {
                            // The collapsed title is the display name prefixed by three spaces,
                            // e.g. Name becomes three spaces followed by Name.
                            binding.collapsingToolbar.setTitle(StringsKt.repeat(" ", 3) + mainActivity.getDisplayName());
                            // pendingFlag records that the padded title is showing, so the
                            // in-between branch knows to restore the plain one.
                            mainActivity.pendingFlag = true;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else if (verticalOffset == 0) {
                        ActionBar actionBar = mainActivity.getSupportActionBar();
                        if (actionBar != null) {
                            // The logo is cleared when the bar is fully expanded, where
                            // tvActivityTitle is shown instead.
                            actionBar.setLogo((Drawable)null);
                        }

                        ActivityMainBinding binding = mainActivity.binding;
                        if (binding != null) {
                            binding.collapsingToolbar.setTitle(mainActivity.getDisplayName());
                            mainActivity.pendingFlag = false;
                            binding = mainActivity.binding;
                            if (binding != null) {
                                TextView tvActivityTitle = binding.tvActivityTitle;
                                Intrinsics.checkNotNullExpressionValue(tvActivityTitle, "tvActivityTitle");
                                ViewUtils2.show(tvActivityTitle);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        ActivityMainBinding binding;
                        label73: {
                            // Restores the plain title only once after leaving the collapsed
                            // state; later in-between offsets find pendingFlag false and skip
                            // setTitle. The labelled block and its break act as a plain if.
                            if (mainActivity.pendingFlag) {
                                binding = mainActivity.binding;
                                if (binding != null) {
                                    binding.collapsingToolbar.setTitle(mainActivity.getDisplayName());
                                    mainActivity.pendingFlag = false;
                                    break label73;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        }

                        binding = mainActivity.binding;
                        if (binding != null) {
                            TextView tvActivityTitle = binding.tvActivityTitle;
                            Intrinsics.checkNotNullExpressionValue(tvActivityTitle, "tvActivityTitle");
                            // Between the two ends both the title view and the logo are hidden, so
                            // each appears only at one extreme: the logo when collapsed, the title
                            // view when expanded.
                            ViewUtils2.hide(tvActivityTitle);
                            ActionBar actionBar = mainActivity.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setLogo((Drawable)null);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
        }
    }
}
