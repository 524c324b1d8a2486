/*
 * Handles a click in a dialog on the streaming screen, choosing the outcome by the action passed
 * in at construction. Action 0 stops the stream controller and the activity's streaming, fills the
 * statistics panel with the title, the elapsed time and the current date, shows the panel and
 * dismisses the dialog. Any other action stops streaming, dismisses the dialog, opens the main
 * screen and finishes this activity.
 */
package ru.privatix.lifenews.domain.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.FrameLayout;

import ru.privatix.lifenews.models.MaterialSavedModel;
import ru.privatix.lifenews.utils.extensions.AppExtensions;
import ru.privatix.lifenews.viewmodels.StreamingViewModel;
import ru.privatix.lifenews.views.activities.MainActivity;
import ru.privatix.lifenews.views.activities.StreamingActivity;

/**
 * Обработчик диалогов
 */
public final class StreamingDialogClickListener implements DialogInterface.OnClickListener {
    /** 0 shows the stream statistics, any other value returns to the main screen. */
    public final int action;
    public final StreamingActivity activity;

    public StreamingDialogClickListener(StreamingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The clicked button index is ignored, so every button in the dialog leads to the same
        // outcome.
        switch (action) {
            case 0: {
                StreamController streamController = activity.streamController;
                // The controller field may be null, so it is stopped only when present.
                if (streamController != null) {
                    streamController.stop();
                }
                activity.stopStreaming();
                StreamingStatisticsBinding binding = activity.streamingStatisticsBinding;
                MaterialSavedModel material = activity.material;
                // With no material, setText(null) leaves the title empty.
                binding.tvTitle.setText(material != null ? material.getTitle() : null);
                StreamingViewModel viewModel = activity.getViewModel();
                String duration;
                if (viewModel != null) {
                    // Converts whole seconds to a clock string, e.g. 125 seconds becomes "02:05".
                    duration = DateUtils.formatElapsedTime(viewModel.getElapsedSeconds());
                } else {
                    duration = null;
                }
                binding.tvDuration.setText(duration);
                binding.tvDate
                        .setText(AppExtensions.formatDate("dd MMMM, HH:mm", System.currentTimeMillis()));
                FrameLayout frStreamStatistic = binding.frStreamStatistic;
                ViewUtils2.show(frStreamStatistic);
                dialogInterface.dismiss();
                return;
            }
            default: {
                activity.stopStreaming();
                dialogInterface.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP removes any activities stacked above an existing main screen, and
                // finish() then removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
    }
}
