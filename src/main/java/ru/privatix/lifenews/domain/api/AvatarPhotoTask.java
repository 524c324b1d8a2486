/*
 * When run, marks photo as the selected media on the activity's gallery view model, and does
 * nothing further if the activity has no view model. The taskId only chooses a switch branch, and
 * each branch performs the same steps, so any id gives the same result.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.models.MediaType;
import ru.privatix.lifenews.viewmodels.GalleryViewModel;
import ru.privatix.lifenews.views.activities.AvatarActivity;

public final class AvatarPhotoTask implements Runnable {
    public final int taskId;
    public final AvatarActivity activity;

    public AvatarPhotoTask(AvatarActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        AvatarActivity activity = this.activity;
        switch (taskId) {
            case 0:
                int initialValue = AvatarActivity.INITIAL_VALUE;
                // Kotlin's Intrinsics.checkNotNullParameter throws a NullPointerException here if
                // the task was built with a null activity, before the view model is read.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                GalleryViewModel galleryViewModel = activity.getGalleryViewModel();
                if (galleryViewModel != null) {
                    galleryViewModel.setSelectedMedia(MediaType.PHOTO);
                    return;
                }
                return;
            default:
                int defaultInitialValue = AvatarActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                GalleryViewModel defaultGalleryViewModel = activity.getGalleryViewModel();
                if (defaultGalleryViewModel != null) {
                    defaultGalleryViewModel.setSelectedMedia(MediaType.PHOTO);
                    return;
                }
                return;
        }
    }
}
