/*
 * Maps a "chat_messages" resource. It holds sender id, text, the is_user flag, room id and
 * created_at. Each is a mutable nullable property that stays null when absent.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource

import ru.privatix.lifenews.domain.api.JsonApiResource
import com.squareup.moshi.Json as JsonFieldName

@JsonApiResource(type = "chat_messages")
data class ChatMessageModel(
        @field:JsonFieldName(name = "user_id")
        var userID: String? = null,

        @field:JsonFieldName(name = "message")
        var message: String? = null,

        @field:JsonFieldName(name = "is_user")
        var isUser: Boolean? = null,

        @field:JsonFieldName(name = "chat_room_id")
        var chat_room_id: String? = null,

        @field:JsonFieldName(name = "created_at")
        var createdAt: Long? = null
): Resource()
