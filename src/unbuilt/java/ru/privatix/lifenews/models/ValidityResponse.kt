package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.JsonFieldName
import ru.privatix.lifenews.domain.api.JsonModel

/**
 * isValid stays null when "is_valid" is missing or null.
 */
@JsonModel(generateAdapter = true)
data class ValidityResponse(
    @JsonFieldName(name = "is_valid")
    val isValid: Boolean? = null
)
