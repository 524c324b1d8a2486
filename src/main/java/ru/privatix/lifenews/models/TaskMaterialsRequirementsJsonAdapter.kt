/*
 * Converts TaskMaterialsRequirements to and from JSON, using one Moshi adapter for
 * MaterialsRequirements on all three members. fromJson records which of "photo", "video" and
 * "stream" appeared as cleared bits in mask0. It uses the primary constructor only when all three
 * were seen. Otherwise it uses the reflective mask-taking constructor, which applies defaults to
 * the members that were not seen.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as a33
import com.squareup.moshi.JsonWriter as l51
import com.squareup.moshi.Moshi as mn1
import com.squareup.moshi.JsonReader.Options as s41
import com.squareup.moshi.JsonAdapter as w31

class TaskMaterialsRequirementsJsonAdapter(moshi: mn1) : w31<TaskMaterialsRequirements>() {
    /**
     * selectName returns 0, 1 and 2 for photo, video and stream in this order, matching the bit
     * positions cleared below.
     */
    private val options: s41 = s41.of("photo","video","stream")

    private val nullableMaterialsRequirementsAdapter: w31<MaterialsRequirements?> =
        moshi.adapter(MaterialsRequirements::class.java, emptySet(),"photo")

    @Volatile
    private var constructorRef: Constructor<TaskMaterialsRequirements>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TaskMaterialsRequirements"})"

    override fun fromJson(reader: JsonReader): TaskMaterialsRequirements {
        var photo: MaterialsRequirements? = null
        var video: MaterialsRequirements? = null
        var stream: MaterialsRequirements? = null
        // Bits 0 to 2 set mean photo, video and stream have not been seen yet.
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
                    photo = nullableMaterialsRequirementsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    video = nullableMaterialsRequirementsAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1 and 0xfffffffb clears bit 2; a JSON null still
                    // clears its bit, and a repeated name keeps the last value.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stream = nullableMaterialsRequirementsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has the low three bits cleared. Example: {"photo":{...}} leaves mask0 at
        // 0xfffffffe, so bits 1 and 2 remain set and the else branch runs.
        return if (mask0 == 0xfffffff8.toInt()) {
            TaskMaterialsRequirements(
                photo = photo,
                video = video,
                stream = stream
            )
        } else {
            // Some properties were absent: let the synthetic defaults constructor fill them in.
            val localConstructor: Constructor<TaskMaterialsRequirements> = this.constructorRef ?:
            TaskMaterialsRequirements::class.java.getDeclaredConstructor(
                    MaterialsRequirements::class.java,
                    MaterialsRequirements::class.java,
                    MaterialsRequirements::class.java,
                Int::class.javaPrimitiveType, a33.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The constructor reads each set bit in mask0 as "use the default", so in that example
            // video and stream become null; the final null fills the marker parameter.
            localConstructor.newInstance(
                photo,
                video,
                stream,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: l51, value_: TaskMaterialsRequirements?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are always written, and the shared adapter receives null for any missing
        // value.
        writer.beginObject()
        writer.name("photo")
        nullableMaterialsRequirementsAdapter.toJson(writer, value_.photo)
        writer.name("video")
        nullableMaterialsRequirementsAdapter.toJson(writer, value_.video)
        writer.name("stream")
        nullableMaterialsRequirementsAdapter.toJson(writer, value_.stream)
        writer.endObject()
    }
}
