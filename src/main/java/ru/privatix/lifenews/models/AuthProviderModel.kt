/*
 * Maps one JSON:API "auth_providers" resource. Its five snake_case attributes become nullable
 * strings, and any attribute left out stays null.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource

import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName

/**
 * The field: target puts each name on the backing field.
 */
@JsonApiResource(type = "auth_providers")
data class AuthProviderModel(

        @field:JsonFieldName(name = "provider_id")
        val providerId: String? = null,

        @field:JsonFieldName(name = "uid")
        val uid: String? = null,

        @field:JsonFieldName(name = "phone_number")
        val phoneNumber: String? = null,

        @field:JsonFieldName(name = "email")
        val email: String? = null,

        @field:JsonFieldName(name = "display_name")
        val displayName: String? = null
): Resource()
