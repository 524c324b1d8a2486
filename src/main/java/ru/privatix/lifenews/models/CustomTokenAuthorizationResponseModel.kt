/*
 * Holds the two tokens from a custom-token authorization response, both nullable, and asks Moshi
 * for a generated adapter.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.Json as JsonFieldName
import com.squareup.moshi.JsonClass as d41

@d41(generateAdapter = true)
data class CustomTokenAuthorizationResponseModel(
    @JsonFieldName(name = "auth_token")
    val authToken: String? = null,
    @JsonFieldName(name = "firebase_custom_token")
    val firebaseCustomToken: String? = null
)
