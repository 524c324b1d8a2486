package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.d41
import ru.privatix.lifenews.domain.api.s31

/**
 * Every property defaults to null, so absent keys still yield nulls.
 */
@d41(generateAdapter = true)
data class TaskMaterialsRequirements(
    @field:s31(name = "photo") var photo: MaterialsRequirements? = null,
    @field:s31(name = "video") var video: MaterialsRequirements? = null,
    @field:s31(name = "stream") var stream: MaterialsRequirements? = null
)
