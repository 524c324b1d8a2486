/*
 * Holds the auth_token from an authorization response; Moshi generates the adapter.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonFieldName

@JsonClass(generateAdapter = true)
data class AuthorizationResponseModel(
        @JsonFieldName(name = "auth_token")
        val authToken: String? = null
)
