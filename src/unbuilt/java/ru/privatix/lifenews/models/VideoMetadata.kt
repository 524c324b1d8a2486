package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.JsonFieldName
import ru.privatix.lifenews.domain.api.JsonModel

/**
 * stats has no default, so a missing "video_statistics" gives null.
 */
@JsonModel(generateAdapter = true)
data class VideoMetadata(
    @JsonFieldName(name = "video_statistics")
    val stats: Map<String, String>?
)
