/*
 * Describes one stream's device, video and audio settings as a Moshi-serializable value. All
 * properties are mutable except the OS and app versions. Five strings default to null, and the
 * rest start from fixed values.
 */
package ru.privatix.lifenews.models

import android.os.Build
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonFieldName

/**
 * When an instance is built without an osVersion, the value is read from Build.VERSION.RELEASE at
 * that moment, so it reflects the running device rather than a stored value.
 */
@JsonClass(generateAdapter = true)
data class StreamMetadata(

    @JsonFieldName(name = "model") var model: String? = null,
    @JsonFieldName(name = "os_version") val osVersion: String = Build.VERSION.RELEASE,
    @JsonFieldName(name = "screen_resolution") var screenResolution: String? = null,
    @JsonFieldName(name = "connectivity") var connectivity: String? = null,
    @JsonFieldName(name = "video_resolution") var videoResolution: String? = null,
    @JsonFieldName(name = "camera_facing") var cameraFacing: String? = null,
    @JsonFieldName(name = "fps") var fps: Int = 30,
    @JsonFieldName(name = "video_codec") var videoCodec: String? = "H264",
    @JsonFieldName(name = "codec_type") var codecType: String = "hard",
    @JsonFieldName(name = "audio_sound_type") var audioSoundType: String = "stereo",
    @JsonFieldName(name = "audio_frequency") var audioFrequency: Int = 32000,
    @JsonFieldName(name = "app_version") val appVersion: String = "5.3.1"

)
