// Plain stand-in for the Brightcove Player SDK (com.brightcove.player, not served by the registry): the members
// that MaterialDetailActivity uses. The video view keeps the videos that are added to it and the media controller
// that is set on it, and reports playback through its event emitter; it renders no video.

package com.brightcove.player.appcompat

import androidx.appcompat.app.AppCompatActivity

/** The SDK's AppCompat activity base, which ties the player view to the activity's lifecycle. */
open class BrightcovePlayerActivity : AppCompatActivity()
