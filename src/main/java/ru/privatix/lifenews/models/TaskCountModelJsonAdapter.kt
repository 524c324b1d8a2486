/*
 * Converts TaskCountModel to and from JSON through Moshi and hands the nested "meta" object to the
 * adapter Moshi supplies for TaskCount. Reading goes through the object's members once, keeps only
 * "meta" and skips every other member. Writing always emits exactly one "meta" member.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter as l51
import com.squareup.moshi.Moshi as mn1
import com.squareup.moshi.JsonReader.Options as s41
import com.squareup.moshi.JsonAdapter as w31

class TaskCountModelJsonAdapter(moshi: mn1) : w31<TaskCountModel>() {
    /**
     * selectName returns 0 for "meta" and -1 for any other name.
     */
    private val options: s41 = s41.of("meta")

    private val nullableTaskCountAdapter: w31<TaskCountModel.TaskCount?> =
        moshi.adapter(
            TaskCountModel.TaskCount::class.java,
            emptySet(),
            "meta"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"TaskCountModel"})"

    override fun fromJson(reader: JsonReader): TaskCountModel {
        // Stays null when "meta" is absent; if the name repeats, the last value wins.
        var meta: TaskCountModel.TaskCount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> meta = nullableTaskCountAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TaskCountModel(
            meta = meta
        )
    }

    override fun toJson(writer: l51, value_: TaskCountModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        // The member is written even when meta is null, and in that case the nested adapter
        // receives null.
        nullableTaskCountAdapter.toJson(writer, value_.meta)
        writer.endObject()
    }
}
