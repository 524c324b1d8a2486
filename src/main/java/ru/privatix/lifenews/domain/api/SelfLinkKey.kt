package ru.privatix.lifenews.domain.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Reads the "self" entry of a links object, or "" when it is absent; writes nothing.
 */
class SelfLinkKey : JsonAdapter<String>() {
    override fun fromJson(reader: JsonReader): String = (reader.readJsonValue() as? Map<*, *>)?.get("self") as? String ?: ""

    override fun toJson(writer: JsonWriter, value: String?) {}
}
