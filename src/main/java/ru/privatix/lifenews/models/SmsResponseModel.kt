/*
 * Holds a JSON object with sent_at, phone and counter keys, decoded by a Moshi-generated adapter;
 * any absent key leaves its field null.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonFieldName

@JsonClass(generateAdapter = true)
data class SmsResponseModel
(
        @JsonFieldName(name = "sent_at")
        val sentAt: String? = null,

        @JsonFieldName(name = "phone")
        val phone: String? = null,

        @JsonFieldName(name = "counter")
        val counter: Int? = null
)
