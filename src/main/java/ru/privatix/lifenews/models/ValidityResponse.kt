/*
 * Holds the nullable is_valid flag, parsed by the generated ValidityResponseJsonAdapter.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.Json as JsonFieldName
import com.squareup.moshi.JsonClass as JsonModel

@JsonModel(generateAdapter = true)
data class ValidityResponse(
    @JsonFieldName(name = "is_valid")
    val isValid: Boolean? = null
)
