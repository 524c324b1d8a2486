/*
 * Maps a JSON:API resource of type tasks onto nullable Kotlin properties, each bound to its
 * snake_case attribute key through Moshi's field-level Json annotation. Any attribute missing from
 * the payload stays null. The class extends Resource, whose links map supplies the next-page and
 * self URLs exposed below.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName
import ru.privatix.lifenews.domain.api.NextPageAdapter
import ru.privatix.lifenews.domain.api.SelfLinkKey

/**
 * The JSON:API library deserializes a resource into this class only when the resource's type
 * member equals this value.
 */
@JsonApiResource(type = "tasks")
data class TaskModel (
    @field:JsonFieldName(name = "title")
    var title: String? = null,

    @field:JsonFieldName(name = "short_description")
    var shortDescription: String? = null,

    @field:JsonFieldName(name = "full_description")
    var description: String? = null,

    @field:JsonFieldName(name = "address")
    var address: String? = null,

    @field:JsonFieldName(name = "lat")
    var lat: Double? = null,

    @field:JsonFieldName(name = "lon")
    var lon: Double? = null,

    @field:JsonFieldName(name = "start_at")
    var startAt: Long? = null,

    @field:JsonFieldName(name = "end_at")
    var endAt: Long? = null,

    @field:JsonFieldName(name = "status")
    var status: String? = null,

    @field:JsonFieldName(name = "rate")
    var rate: String? = null,

    @field:JsonFieldName(name = "android_map")

    var mapUrl: String? = null,

    @field:JsonFieldName(name = "rate_value")
    var rateValue: String? = null,

    @field:JsonFieldName(name = "rate_description")
    var rateDescription: String? = null,

    @field:JsonFieldName(name = "material_requirements")
    var materialRequirements: TaskMaterialsRequirements? = null
) : Resource() {
    /**
     * Both links are read once, while the object is constructed; a null links map or a non-String
     * entry yields an empty string.
     */
    val linkNext: String = links?.get(NextPageAdapter()) as? String ?: ""
    val linkSelf: String = links?.get(SelfLinkKey()) as? String ?: ""
}
