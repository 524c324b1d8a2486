/*
 * Describes one payment record as a JSON:API resource of type "payments": Moshi maps each
 * snake_case attribute onto a nullable property, and the material relationship is kept as a HasOne
 * link. The link is resolved into a MaterialModel only when read, using the document the resource
 * belongs to. Equality, hashing and the text form are written out by hand over the same eleven
 * constructor properties.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName
import ru.privatix.lifenews.domain.api.Masked

/**
 * Every constructor parameter has a default, null or an empty HasOne, so Kotlin also gives the
 * class a constructor that takes no arguments, and the annotated backing fields are filled in
 * afterwards.
 */
@JsonApiResource(type = "payments")
data class PaymentsModel(
        @field:JsonFieldName(name = "user_id") var userID: String? = null,
        @field:JsonFieldName(name = "status") var status: String? = null,
        @field:JsonFieldName(name = "system_response") var systemResponse: String? = null,
        @field:JsonFieldName(name = "phone_number") @field:Masked var phoneNumber: String? = null,
        @field:JsonFieldName(name = "card_number") @field:Masked var cardNumber: String? = null,
        @field:JsonFieldName(name = "exchange_type") var exchangeType: String? = null,
        @field:JsonFieldName(name = "created_at") var createdAt: Long? = null,
        @field:JsonFieldName(name = "processed_at") var processedAt: Long? = null,
        @field:JsonFieldName(name = "balance") var balance: String? = null,
        @field:JsonFieldName(name = "amount") @field:Masked var amount: String? = null,
        @field:JsonFieldName(name = "material") val materialRes: HasOne<MaterialModel>? = HasOne<MaterialModel>()) : Resource() {
    // Resolves the related material from the included resources of the document
    val material: MaterialModel?
        get() = materialRes?.get(document)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the eleven constructor properties are compared below, so nothing inherited from
        // Resource affects whether two payments are equal.
        if (other !is PaymentsModel) return false

        if (userID != other.userID) return false
        if (status != other.status) return false
        if (systemResponse != other.systemResponse) return false
        if (phoneNumber != other.phoneNumber) return false
        if (cardNumber != other.cardNumber) return false
        if (exchangeType != other.exchangeType) return false
        if (createdAt != other.createdAt) return false
        if (processedAt != other.processedAt) return false
        if (balance != other.balance) return false
        if (amount != other.amount) return false
        // Compares the HasOne links themselves, not the MaterialModel that material would resolve,
        // so no document lookup happens here.
        if (materialRes != other.materialRes) return false

        return true
    }

    override fun hashCode(): Int {
        // Null properties add 0 at their step: with every property null the result is 0, and a
        // lone userID with hash h gives h times 31 to the tenth, which wraps around as Int
        // arithmetic.
        var result = userID?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (systemResponse?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (cardNumber?.hashCode() ?: 0)
        result = 31 * result + (exchangeType?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (processedAt?.hashCode() ?: 0)
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (materialRes?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the same eleven properties in constructor order.
     */
    override fun toString(): String {
        return "PaymentsModel(userID=$userID, status=$status, systemResponse=$systemResponse, phoneNumber=$phoneNumber, cardNumber=$cardNumber, exchangeType=$exchangeType, createdAt=$createdAt, processedAt=$processedAt, balance=$balance, amount=$amount, materialRes=$materialRes)"
    }

}
