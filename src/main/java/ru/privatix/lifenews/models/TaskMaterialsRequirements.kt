/*
 * Holds optional, mutable photo, video and stream material requirements for a task, each
 * defaulting to null.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonClass as d41
import com.squareup.moshi.Json as s31

@d41(generateAdapter = true)
data class TaskMaterialsRequirements(
    @field:s31(name = "photo") var photo: MaterialsRequirements? = null,
    @field:s31(name = "video") var video: MaterialsRequirements? = null,
    @field:s31(name = "stream") var stream: MaterialsRequirements? = null
)
