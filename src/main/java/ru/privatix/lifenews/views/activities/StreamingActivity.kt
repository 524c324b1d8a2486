/*
 * Runs one live stream from its request to its end. On a fresh start onCreate asks the view model
 * for a streaming address. Each delivery of streamingUrl records the material, starts a
 * StreamController on that address and takes a new timer job. Only the first delivery of a stream
 * sends the device metadata and starts the status polling. streamStarted is saved across
 * recreation, so a rebuilt activity reconnects the publisher without repeating those calls.
 * stopStreaming, which onDestroy also runs, stops the publisher and cancels the timer.
 */
package ru.privatix.lifenews.views.activities

import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Job
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityStreamingBinding
import ru.privatix.lifenews.domain.api.StreamController
import ru.privatix.lifenews.domain.api.StreamingDialogClickListener
import ru.privatix.lifenews.domain.api.StreamingStatisticsBinding
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.models.StreamMetadata
import ru.privatix.lifenews.viewmodels.CheckStreamStatus
import ru.privatix.lifenews.viewmodels.StreamingViewModel

/**
 * A live stream (LIVE on the camera): the server gives the stream its material and streaming address, the
 * publisher sends to it, the stream's metadata follows, and its status is polled until the user stops it or
 * the editors reject it. Stopping shows the stream's statistics.
 */
class StreamingActivity : AppCompatActivity() {
    /**
     * Scoped to the activity by viewModels(), so it survives recreation, and streamingUrl hands
     * its last value to the new observer, which runs the block below again.
     */
    val viewModel: StreamingViewModel by viewModels()
    lateinit var binding: ActivityStreamingBinding
    lateinit var streamingStatisticsBinding: StreamingStatisticsBinding
    /**
     * Stays null until a controller has started, so stopStreaming does nothing to the publisher
     * before then.
     */
    @JvmField var streamController: StreamController? = null
    @JvmField var material: MaterialSavedModel? = null
    private var timer: Job? = null
    /**
     * Set once the metadata is sent and the polling started, so a repeated delivery of
     * streamingUrl does not send or poll a second time.
     */
    private var streamStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start savedInstanceState is null, the comparison with true is false, and the
        // flag starts cleared.
        streamStarted = savedInstanceState?.getBoolean(STATE_STREAM_STARTED) == true
        binding = ActivityStreamingBinding.inflate(layoutInflater)
        streamingStatisticsBinding = binding.streamingStatistics
        setContentView(binding.root)
        binding.tvStatus.setText(R.string.stream_connecting)

        viewModel.streamingUrl.observe(this) { model ->
            material = MaterialSavedModel(id = model.id, mediaType = model.mediaType, title = model.title,
                taskId = model.taskId, streamingUrl = model.streamingUrl, streamIdd = model.streamIdd)
            val controller = StreamController(model.streamingUrl.orEmpty())
            // When start fails, only the status line changes: no controller is kept, no metadata
            // is sent, no polling starts and no timer runs.
            if (!controller.start()) {
                binding.tvStatus.setText(R.string.stream_no_connection)
                return@observe
            }
            streamController = controller
            if (!streamStarted) {
                // The resolution is the display's pixel size, e.g. a 1080 by 2340 display gives
                // "1080x2340"; the facing is always sent as "back".
                viewModel.sendStreamMeta(StreamMetadata(
                    model = Build.MODEL,
                    screenResolution = resources.displayMetrics.run { "${widthPixels}x$heightPixels" },
                    cameraFacing = "back"
                ))
                // The polling is keyed by the id of the material the server created for the
                // stream.
                viewModel.checkStreamJob(model.id.orEmpty())
                streamStarted = true
            }
            // Only the job held last is cancelled by stopStreaming.
            timer = viewModel.timerJob()
        }
        // formatElapsedTime takes seconds, e.g. 75 shows as "01:15".
        viewModel.elapsedTime.observe(this) { binding.tvTimer.text = DateUtils.formatElapsedTime(it) }
        // Any status other than these three leaves the status text unchanged.
        viewModel.streamStatus.observe(this) { status ->
            when (status) {
                CheckStreamStatus.ACTIVE -> binding.tvStatus.setText(R.string.stream_active)
                CheckStreamStatus.INTERRUPTED -> binding.tvStatus.setText(R.string.stream_interrupted)
                CheckStreamStatus.REJECTED -> {
                    binding.tvStatus.setText(R.string.stream_rejected)
                    // The dialog cannot be cancelled, so only its button closes it, through the
                    // listener built with this activity.
                    AlertDialog.Builder(this)
                        .setMessage(R.string.stream_rejected)
                        .setCancelable(false)
                        .setPositiveButton(R.string.stream_ok, StreamingDialogClickListener(this, 1))
                        .show()
                }
                else -> {}
            }
        }
        // Stopping happens only in the confirm button's listener. Cancel only dismisses the dialog
        // and the stream goes on.
        binding.btnStop.onClick {
            AlertDialog.Builder(this)
                .setMessage(R.string.stream_stop_question)
                .setPositiveButton(R.string.stream_stop, StreamingDialogClickListener(this, 0))
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        // Finishing leads to onDestroy, which runs stopStreaming.
        streamingStatisticsBinding.btnClose.onClick { finish() }

        // After recreation the view model already holds the address or is fetching it, so it is
        // not requested again.
        if (savedInstanceState == null) {
            // taskId is whatever the starter put in EXTRA_TASK_ID, and it is null when no extra
            // was passed.
            viewModel.getStreamingUrl(MaterialModel().apply {
                mediaType = "stream"
                taskId = intent.getStringExtra(EXTRA_TASK_ID)
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Carries the flag into the rebuilt activity, where the check at the top of onCreate reads
        // it.
        outState.putBoolean(STATE_STREAM_STARTED, streamStarted)
    }

    /** Ends the stream here: the publisher and the timer stop. */
    fun stopStreaming() {
        // Both calls are safe calls, so stopping before anything started, or stopping twice, does
        // nothing more.
        streamController?.stop()
        timer?.cancel()
    }

    override fun onDestroy() {
        // Every destroy, including one for recreation, stops the publisher. The rebuilt activity
        // then starts a new controller from the redelivered address.
        stopStreaming()
        super.onDestroy()
    }

    companion object {
        /**
         * The extra key CameraFragment.restartPreview uses to pass the task id.
         */
        const val EXTRA_TASK_ID = "param_stream_task_id"
        private const val STATE_STREAM_STARTED = "state_stream_started"
    }
}
