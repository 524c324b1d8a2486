// Plain stand-in for the Brightcove Player SDK's Video model (not served by the registry): a video by its address.
package com.brightcove.player.model

class Video private constructor(val url: String) {
    companion object {
        @JvmStatic
        fun createVideo(url: String) = Video(url)
    }
}
