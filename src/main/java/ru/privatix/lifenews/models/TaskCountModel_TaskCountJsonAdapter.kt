/*
 * Reads and writes TaskCountModel.TaskCount JSON and tracks which members appeared, so that an
 * absent member takes its Kotlin default instead of an explicit value. fromJson clears a bit in
 * mask0 for each recognized name. It then uses the primary constructor when every bit is cleared.
 * Otherwise it uses the mask-taking constructor, which it looks up by reflection and caches.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as a33
import com.squareup.moshi.JsonWriter as l51
import com.squareup.moshi.Moshi as mn1
import com.squareup.moshi.JsonReader.Options as s41
import com.squareup.moshi.JsonAdapter as w31

class TaskCountModel_TaskCountJsonAdapter(moshi: mn1) :
    w31<TaskCountModel.TaskCount>() {
    private val options: s41 = s41.of("count")

    private val nullableIntAdapter: w31<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "count"
    )

    @Volatile
    private var constructorRef: Constructor<TaskCountModel.TaskCount>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TaskCountModel.TaskCount"})"

    override fun fromJson(reader: JsonReader): TaskCountModel.TaskCount {
        var count: Int? = null
        // All bits start set, meaning "not seen"; bit 0 stands for count.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    // A JSON null for count still counts as seen and clears the bit.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // With "count" present, mask0 is 0xfffffffe (-2); for {} it stays -1 and the else branch
        // runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            TaskCountModel.TaskCount(
                count = count
            )
        } else {
            // Some properties were absent: let the synthetic defaults constructor fill them in.
            val localConstructor: Constructor<TaskCountModel.TaskCount> =
                this.constructorRef ?: TaskCountModel.TaskCount::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    a33.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The constructor treats bit 0, still set in mask0, as "use count's default of null";
            // the trailing null fills the marker parameter.
            localConstructor.newInstance(
                count,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: l51, taskCount: TaskCountModel.TaskCount?) {
        if (taskCount == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        nullableIntAdapter.toJson(writer, taskCount.count)
        writer.endObject()
    }
}
