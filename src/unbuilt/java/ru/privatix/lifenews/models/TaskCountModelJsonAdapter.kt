package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import ru.privatix.lifenews.domain.api.l51
import ru.privatix.lifenews.domain.api.mn1
import ru.privatix.lifenews.domain.api.s41
import ru.privatix.lifenews.domain.api.w31

class TaskCountModelJsonAdapter(moshi: mn1) : w31<TaskCountModel>() {
    private val options: s41 = s41.a("meta")

    private val nullableTaskCountAdapter: w31<TaskCountModel.TaskCount?> =
        moshi.b(
            TaskCountModel.TaskCount::class.java,
            emptySet(),
            "meta"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"TaskCountModel"})"

    override fun fromJson(reader: JsonReader): TaskCountModel {
        // Stays null when "meta" is absent, and the constructor accepts that because the property
        // is nullable.
        var meta: TaskCountModel.TaskCount? = null
        reader.g()
        while (reader.O()) {
            when (reader.c0(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.e0()
                    reader.f0()
                }
                // A repeated "meta" key overwrites the earlier value, so the last one wins.
                0 -> meta = nullableTaskCountAdapter.fromJson(reader)
            }
        }
        reader.B()
        return TaskCountModel(
            meta = meta
        )
    }

    override fun toJson(writer: l51, value_: TaskCountModel?) {
        // Only the nested value may be null, and a null top-level model is rejected here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.R("meta")
        nullableTaskCountAdapter.toJson(writer, value_.meta)
        writer.O()
    }
}
