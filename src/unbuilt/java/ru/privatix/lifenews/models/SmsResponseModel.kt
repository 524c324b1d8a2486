package ru.privatix.lifenews.models

import ru.privatix.lifenews.domain.api.JsonClass
import ru.privatix.lifenews.domain.api.JsonFieldName

/**
 * All fields default to null; sentAt is kept as a raw string, unparsed.
 */
@JsonClass(generateAdapter = true)
data class SmsResponseModel
(
        @JsonFieldName("sent_at")
        val sentAt: String? = null,

        @JsonFieldName("phone")
        val phone: String? = null,

        @JsonFieldName("counter")
        val counter: Int? = null
)
