package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.JsonClass
import ru.privatix.lifenews.domain.api.JsonFieldName

/**
 * A missing auth_token key leaves authToken null.
 */
@JsonClass(generateAdapter = true)
data class AuthorizationResponseModel(
        @JsonFieldName(name = "auth_token")
        val authToken: String? = null
)
