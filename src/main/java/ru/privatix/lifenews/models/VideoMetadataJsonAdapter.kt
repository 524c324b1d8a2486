package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonWriter as JsonWriter2
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types as ViewBindingUtils

/**
 * ATTENTION: GENERATED CODE - DO NOT EDIT
 **/
class VideoMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoMetadata>() {

    override fun toString(): String = "GeneratedJsonAdapter(VideoMetadata)"

    private val options = JsonOptions.of("video_statistics")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            ViewBindingUtils.newParameterizedType(
                MutableMap::class.java,
                String::class.java, String::class.java
            ), emptySet(), "stats"
        )

    override fun fromJson(reader: JsonReader): VideoMetadata {
        var stats: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> stats = nullableMapOfStringStringAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return VideoMetadata(stats)
    }

    override fun toJson(writer: JsonWriter2, value: VideoMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("video_statistics")
        nullableMapOfStringStringAdapter.toJson(writer, value.stats)
        writer.endObject()
    }
}
