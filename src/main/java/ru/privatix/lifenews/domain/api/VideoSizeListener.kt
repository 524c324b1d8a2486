package ru.privatix.lifenews.domain.api

import android.app.Activity
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView

/**
 * Once the player knows the video's size ("width" and "height" of VIDEO_SIZE_KNOWN), the video view takes
 * the video's proportions at its current width. The material detail screen adds one for a video (mode 0), a
 * finished stream (1) and a live stream (2).
 */
class VideoSizeListener(
    private val activity: Activity,
    private val videoView: BrightcoveExoPlayerTextureVideoView,
    private val mode: Int
) : EventListener {
    override fun processEvent(event: Event) {
        val width = event.getIntegerProperty("width")
        val height = event.getIntegerProperty("height")
        if (width <= 0 || height <= 0 || videoView.width <= 0) return
        videoView.layoutParams = videoView.layoutParams.apply { this.height = videoView.width * height / width }
    }
}
