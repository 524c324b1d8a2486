// Plain stand-in for the Brightcove Player SDK's video view (not served by the registry; the SDK renders through
// ExoPlayer): a frame that keeps its playlist and its media controller and emits DID_PLAY / DID_PAUSE on start()
// and pause(). It draws no video.
package com.brightcove.player.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventType
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Video

open class BrightcoveExoPlayerTextureVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val eventEmitter = EventEmitter()
    val playlist = ArrayList<Video>()
    var mediaController: BrightcoveMediaController? = null
        private set
    var isPlaying = false
        private set

    fun add(video: Video) {
        playlist += video
    }

    fun setMediaController(controller: BrightcoveMediaController) {
        mediaController?.let { removeView(it.view) }
        mediaController = controller
        addView(controller.view)
    }

    fun start() {
        if (playlist.isEmpty() || isPlaying) return
        isPlaying = true
        eventEmitter.emit(EventType.DID_PLAY)
    }

    fun pause() {
        if (!isPlaying) return
        isPlaying = false
        eventEmitter.emit(EventType.DID_PAUSE)
    }
}
