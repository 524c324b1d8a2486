package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.JsonFieldName
import ru.privatix.lifenews.domain.api.d41

/**
 * Both fields default to null, so a response missing either key still builds.
 */
@d41(generateAdapter = true)
data class CustomTokenAuthorizationResponseModel(
    @JsonFieldName(name = "auth_token")
    val authToken: String? = null,
    @JsonFieldName(name = "firebase_custom_token")
    val firebaseCustomToken: String? = null
)
