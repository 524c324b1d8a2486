/*
 * Wraps the video_statistics JSON object as a string-to-string map, null when absent.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.Json as JsonFieldName
import com.squareup.moshi.JsonClass as JsonModel

@JsonModel(generateAdapter = true)
data class VideoMetadata(
    @JsonFieldName(name = "video_statistics")
    val stats: Map<String, String>?
)
