/*
 * Maps a JSON:API resource of type user onto a Kotlin object, binding each attribute to its wire
 * name through Moshi's Json annotation and holding the auth_providers relationship as a HasMany
 * link. The link stores only references, so the provider list is resolved later through the
 * document this resource was parsed into. The result therefore depends on that document still
 * being attached.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName
import ru.privatix.lifenews.domain.api.Masked

/**
 * Every property is nullable with a null default, so a key missing from the payload stays null and
 * the class can be built with no arguments. Name, phone, email, pincode_enabled,
 * send_notifications and location_str carry Masked, while the unconfirmed contact fields do not.
 * authProviderList yields null whenever the auth_providers relationship itself is absent.
 */
@JsonApiResource(type = "user")
data class ProfileModel(
        @field:Masked
        @field:JsonFieldName(name = "name")
        var name: String? = null,

        @field:Masked
        @field:JsonFieldName(name = "phone")
        var phone: String? = null,

        @field:Masked
        @field:JsonFieldName(name = "email")
        var email: String? = null,

        @field:JsonFieldName(name = "unconfirmed_phone")
        var unconfirmedPhone: String? = null,

        @field:JsonFieldName(name = "unconfirmed_email")
        var unconfirmedEmail: String? = null,

        @field:Masked
        @field:JsonFieldName(name = "pincode_enabled")
        var isPincodeEnabled: Boolean? = null,

        @field:JsonFieldName(name = "confirmed_at")
        var confirmedAt: Long? = null,

        @field:Masked
        @field:JsonFieldName(name = "send_notifications")
        var sendNotifications: Boolean? = null,

        @field:JsonFieldName(name = "avatar")
        var avatar: String? = null,

        @field:JsonFieldName(name = "balance")
        var balance: String? = null,

        @field:Masked
        @field:JsonFieldName(name = "location_str")
        var locationUsr: String? = null,

        @field:JsonFieldName(name = "total_income")
        var totalIncome: String? = null,

        @field:JsonFieldName(name = "tutor_viewed")
        var isTutor_viewed : Boolean? = null,

        @field:JsonFieldName(name = "rating")
        var rating: Int? = null,

        @field:JsonFieldName(name = "lat")
        var lat: Double? = null,

        @field:JsonFieldName(name = "lon")
        var lon: Double? = null,

        @field:JsonFieldName(name = "locate_position")
        var isLocatePosition: Boolean? = null,

        @field:JsonFieldName(name = "one_signal_id")
        var one_signal_id: String? = null,

        @field:JsonFieldName(name = "auth_providers")
        var authProvidersRes: HasMany<AuthProviderModel>? = null


        ):Resource(){

        // Провайдеры авторизации, разрешённые через документ ресурса
        val authProviderList : List<AuthProviderModel>?
                        get() = authProvidersRes?.get(getDocument())
}
