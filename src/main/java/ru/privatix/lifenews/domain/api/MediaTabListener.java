/*
 * Keeps a media screen's views and gallery view model in step with the selected tab. Each
 * selection or reselection compares the tab's text with two string resources. The streaming tab
 * hides the selection counter and gallery container, turns live mode on and selects live media.
 * The gallery tab shows both views and turns live mode off. Any other tab hides both views and
 * turns live mode off.
 */
package ru.privatix.lifenews.domain.api;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.models.MediaType;
import ru.privatix.lifenews.viewmodels.GalleryViewModel;
import ru.privatix.lifenews.views.activities.MediaActivity;

public final class MediaTabListener implements TabLayout.OnTabSelectedListener {
    /**
     * Activity whose binding and view model every tab branch reads and updates.
     */
    public final MediaActivity activity;

    public MediaTabListener(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    /**
     * Reselecting reruns the full selection logic, so the views and view model are set again to
     * that tab's state.
     */
    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        CharSequence charSequence;
        // A null tab gives null text, which matches neither resource string, so it falls through
        // to the final branch that hides everything.
        if (tab != null) {
            charSequence = tab.getText();
        } else {
            charSequence = null;
        }
        MediaActivity mediaActivity = this.activity;
        // Tabs are told apart only by their visible text compared with localized resources, so a
        // tab label that differs from these strings takes the final branch.
        if (Intrinsics.areEqual(charSequence, mediaActivity.getString(R.string.mem_streaming))) {
            // The binding must be initialized before any tab event; if it is null,
            // UninitializedPropertyAccessException naming binding is thrown instead of the step
            // being skipped.
            ActivityMediaBinding activityMediaBinding = mediaActivity.binding;
            if (activityMediaBinding != null) {
                TextView tvSelectedCounter = activityMediaBinding.tvSelectedCounter;
                Intrinsics.checkNotNullExpressionValue(tvSelectedCounter, "tvSelectedCounter");
                ViewUtils2.hide(tvSelectedCounter);
                // A null view model leaves live mode unchanged, but the views are still updated.
                GalleryViewModel viewModel = mediaActivity.getViewModel();
                if (viewModel != null) {
                    viewModel.setLiveMode(true);
                }
                // The binding is read again here, and a null value throws the same way as the
                // first check.
                ActivityMediaBinding activityMediaBinding2 = mediaActivity.binding;
                if (activityMediaBinding2 != null) {
                    FrameLayout contentGallery = activityMediaBinding2.contentGallery;
                    Intrinsics.checkNotNullExpressionValue(contentGallery, "contentGallery");
                    ViewUtils2.hide(contentGallery);
                    GalleryViewModel viewModel2 = mediaActivity.getViewModel();
                    if (viewModel2 != null) {
                        // Only the streaming branch records the selected media type; the gallery
                        // and final branches leave it as it was.
                        viewModel2.setSelectedMedia(MediaType.LIVE);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Gallery tab: shows the counter and the gallery container and turns live mode off.
        if (Intrinsics.areEqual(charSequence, mediaActivity.getString(R.string.mem_gallery))) {
            ActivityMediaBinding activityMediaBinding3 = mediaActivity.binding;
            if (activityMediaBinding3 != null) {
                TextView tvSelectedCounter2 = activityMediaBinding3.tvSelectedCounter;
                Intrinsics.checkNotNullExpressionValue(tvSelectedCounter2, "tvSelectedCounter");
                ViewUtils2.show(tvSelectedCounter2);
                GalleryViewModel viewModel3 = mediaActivity.getViewModel();
                if (viewModel3 != null) {
                    viewModel3.setLiveMode(false);
                }
                ActivityMediaBinding activityMediaBinding4 = mediaActivity.binding;
                if (activityMediaBinding4 != null) {
                    FrameLayout contentGallery2 = activityMediaBinding4.contentGallery;
                    Intrinsics.checkNotNullExpressionValue(contentGallery2, "contentGallery");
                    ViewUtils2.show(contentGallery2);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Any other tab, including a null one, hides the counter and gallery and turns live mode
        // off without touching the selected media.
        ActivityMediaBinding activityMediaBinding5 = mediaActivity.binding;
        if (activityMediaBinding5 != null) {
            TextView tvSelectedCounter3 = activityMediaBinding5.tvSelectedCounter;
            Intrinsics.checkNotNullExpressionValue(tvSelectedCounter3, "tvSelectedCounter");
            ViewUtils2.hide(tvSelectedCounter3);
            GalleryViewModel viewModel4 = mediaActivity.getViewModel();
            if (viewModel4 != null) {
                viewModel4.setLiveMode(false);
            }
            ActivityMediaBinding activityMediaBinding6 = mediaActivity.binding;
            if (activityMediaBinding6 != null) {
                FrameLayout contentGallery3 = activityMediaBinding6.contentGallery;
                Intrinsics.checkNotNullExpressionValue(contentGallery3, "contentGallery");
                ViewUtils2.hide(contentGallery3);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Nothing is reset on unselect; the newly selected tab's handler sets every view state it
     * needs.
     */
    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
