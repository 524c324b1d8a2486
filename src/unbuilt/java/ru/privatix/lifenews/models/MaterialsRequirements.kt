package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.JsonClass
import ru.privatix.lifenews.domain.api.JsonFieldName

/**
 * Both fields default to null, so an empty object still decodes.
 */
@JsonClass(generateAdapter = true)
data class MaterialsRequirements(
    @field:JsonFieldName(name = "price")
    val price: Int? = null,
    @field:JsonFieldName(name = "required")
    val required: Boolean? = null,
)
