/*
 * Describes one chat room as a JSON:API resource of type chat_rooms. Each property's backing field
 * carries the snake_case JSON name it maps to. Every property is mutable and has a default, so an
 * instance can be built empty.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName

/**
 * messagesCount defaults to 0 while the other counters default to null, so a missing count reads
 * differently per field.
 */
@JsonApiResource(type = "chat_rooms")
data class ChatRoomsModel(
    @field:JsonFieldName(name = "room_type")
    var roomType: String? = null,
    @field:JsonFieldName(name = "title")
    var title: String? = null,
    @field:JsonFieldName(name = "messages_count")
    var messagesCount: Int = 0,
    @field:JsonFieldName(name = "status")
    var status: String? = null,
    @field:JsonFieldName(name = "unread_count")
    var unreadCount: Int? = null,
    @field:JsonFieldName(name = "employees_unread_count")
    var employees_unread_count: Int? = null,
    @field:JsonFieldName(name = "last_msg_at")
    var lastMsgAt: Long? = null,
    @field:JsonFieldName(name = "last_message")
    var lastMessage: String? = null,
    @field:JsonFieldName(name = "material_url")
    var materialUrl: String? = null
): Resource()
