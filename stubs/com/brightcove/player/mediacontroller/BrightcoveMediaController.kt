// Plain stand-in for the Brightcove Player SDK's media controller (not served by the registry): inflates the
// controller layout that it is given over the video view; a view with the id "play" in it starts and pauses.
package com.brightcove.player.mediacontroller

import android.view.LayoutInflater
import android.view.View
import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView

class BrightcoveMediaController(private val videoView: BrightcoveExoPlayerTextureVideoView, layoutId: Int) {
    val view: View = LayoutInflater.from(videoView.context).inflate(layoutId, videoView, false)

    init {
        val playId = view.resources.getIdentifier("play", "id", view.context.packageName)
        view.findViewById<View>(playId)?.setOnClickListener {
            if (videoView.isPlaying) videoView.pause() else videoView.start()
        }
    }
}
