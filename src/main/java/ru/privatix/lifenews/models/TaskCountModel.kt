/*
 * Declares the JSON shape of a response whose "meta" object carries an optional integer count.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonClass as d41
import com.squareup.moshi.Json as s31

@d41(generateAdapter = true)
data class TaskCountModel(
    @s31(name = "meta") val meta: TaskCount?
) {
    @d41(generateAdapter = true)
    data class TaskCount(
        @s31(name = "count") val count: Int? = null
    )
}
