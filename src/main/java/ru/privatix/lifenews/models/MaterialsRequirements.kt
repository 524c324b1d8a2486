/*
 * Holds an optional price and an optional required flag; absent keys stay null.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonFieldName

/**
 * Makes Moshi use the generated MaterialsRequirementsJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class MaterialsRequirements(
    @field:JsonFieldName(name = "price")
    val price: Int? = null,
    @field:JsonFieldName(name = "required")
    val required: Boolean? = null,
)
