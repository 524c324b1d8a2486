package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import java.lang.reflect.Constructor
import ru.privatix.lifenews.domain.api.a33
import ru.privatix.lifenews.domain.api.l51
import ru.privatix.lifenews.domain.api.mn1
import ru.privatix.lifenews.domain.api.s41
import ru.privatix.lifenews.domain.api.w31

class TaskCountModel_TaskCountJsonAdapter(moshi: mn1) :
    w31<TaskCountModel.TaskCount>() {
    private val options: s41 = s41.a("count")

    private val nullableIntAdapter: w31<Int?> = moshi.b(
        Int::class.javaObjectType,
        emptySet(),
        "count"
    )

    @Volatile
    private var constructorRef: Constructor<TaskCountModel.TaskCount>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TaskCountModel.TaskCount"})"

    override fun fromJson(reader: JsonReader): TaskCountModel.TaskCount {
        var count: Int? = null
        // Bit 0 starts set and is cleared once "count" is read. A bit left set makes the defaults
        // constructor use the declared default.
        var mask0 = -1
        reader.g()
        while (reader.O()) {
            when (reader.c0(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.e0()
                    reader.f0()
                }

                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.B()
        // For example, -1 and 0xfffffffe gives 0xfffffffe, meaning "count" was present. A mask
        // still at -1 means it was absent.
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
                    a33.c
                ).also {
                    this.constructorRef = it
                }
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
        writer.g()
        writer.R("count")
        nullableIntAdapter.toJson(writer, taskCount.count)
        writer.O()
    }
}
