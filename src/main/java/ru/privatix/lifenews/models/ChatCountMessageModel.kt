/*
 * Maps the unread_count attribute of a resource typed "users"; the count is null when the
 * attribute is missing.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource

import ru.privatix.lifenews.domain.api.JsonApiResource
import com.squareup.moshi.Json as JsonFieldName

@JsonApiResource(type = "users")
data class ChatCountMessageModel(

        @field:JsonFieldName(name = "unread_count")
        var unreadCount: Int? = null
): Resource()
