/*
 * Describes one "materials" resource parsed from a JSON:API document through moshi-jsonapi, whose
 * Resource base class carries the resource identity. Each @field:Json annotation binds a
 * snake_case key to a property, and the property name does not always mirror the key: locationUsr
 * reads location_str and streamIdd reads stream_id. Every attribute is a mutable nullable with a
 * null default, so a key missing from the payload leaves its property null instead of failing.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName

/**
 * createdAt is a Long, and duration, lat and lon are Doubles, so those keys must carry JSON
 * numbers for parsing to succeed.
 */
@JsonApiResource(type = "materials")
data class MaterialModel(
    @field:JsonFieldName(name = "media_type")
    var mediaType: String? = null,
    @field:JsonFieldName(name = "description")
    var description: String? = null,
    @field:JsonFieldName(name = "location_str")
    var locationUsr: String? = null,
    @field:JsonFieldName(name = "task_id")
    var taskId: String? = null,
    @field:JsonFieldName(name = "title")
    var title: String? = null,
    @field:JsonFieldName(name = "status")
    var status: String? = null,
    @field:JsonFieldName(name = "status_message")
    var statusMessage: String? = null,
    @field:JsonFieldName(name = "media_status")
    var mediaStatus: String? = null,
    @field:JsonFieldName(name = "file_id")
    var fileId: String? = null,
    @field:JsonFieldName(name = "url")
    var url: String? = null,
    @field:JsonFieldName(name = "cover")
    var cover: String? = null,
    @field:JsonFieldName(name = "storyboard")
    var storyboard: String? = null,
    @field:JsonFieldName(name = "duration")
    var duration: Double? = null,
    @field:JsonFieldName(name = "lat")
    var lat: Double? = null,
    @field:JsonFieldName(name = "lon")
    var lon: Double? = null,
    @field:JsonFieldName(name = "streaming_url")
    var streamingUrl: String? = null,

    @field:JsonFieldName(name = "stream_id")
    var streamIdd: String? = null,
    @field:JsonFieldName(name = "price")
    var price: String? = null,
    @field:JsonFieldName(name = "hls_url")
    var hlsUrl: String? = null,
    @field:JsonFieldName(name = "user_id")
    var userId: String? = null,
    @field:JsonFieldName(name = "content_type")
    var contentType: String? = null,
    @field:JsonFieldName(name = "created_at")
    var createdAt: Long? = null,
) : Resource()
