/*
 * Converts MaterialsRequirements to and from a JSON object with keys price and required, using
 * Moshi's nullable Int and Boolean adapters for the values. Reading tracks which keys appeared in
 * a bit mask, then calls either the plain constructor or the Kotlin defaults constructor. Writing
 * always emits both keys in a fixed order.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as ConstructorMarkers
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonWriter as JsonWriter2
import com.squareup.moshi.Moshi

class MaterialsRequirementsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ru.privatix.lifenews.models.MaterialsRequirements>() {
    /**
     * selectName returns 0 for price, 1 for required and -1 for any other key, matching the when
     * branches below.
     */
    private val options: JsonOptions =
        JsonOptions.of("price", "required")

    private val nullableIntAdapter: JsonAdapter<kotlin.Int?> =
        moshi.adapter(kotlin.Int::class.javaObjectType, kotlin.collections.emptySet(), "price")

    private val nullableBooleanAdapter: JsonAdapter<kotlin.Boolean?> =
        moshi.adapter(kotlin.Boolean::class.javaObjectType, kotlin.collections.emptySet(), "required")

    @Volatile
    private var constructorRef: Constructor<ru.privatix.lifenews.models.MaterialsRequirements>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MaterialsRequirements").append(')')
    }

    override fun fromJson(reader: JsonReader): ru.privatix.lifenews.models.MaterialsRequirements {
        var price: kotlin.Int? = null
        var required: kotlin.Boolean? = null
        // All bits start set, and reading a key clears its bit: bit 0 for price, bit 1 for
        // required. A repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    price = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    required = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys are seen, bits 0 and 1 are cleared from -1, giving 0xFFFFFFFC, so no
        // parameter needs its default.
        if (mask0 == 0xffff_fffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ru.privatix.lifenews.models.MaterialsRequirements(
                price = price,
                required = required
            )
        } else {
            @Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName")
            val constructor: Constructor<ru.privatix.lifenews.models.MaterialsRequirements> =
                    (this.constructorRef ?:
                    ru.privatix.lifenews.models.MaterialsRequirements::class.java.getDeclaredConstructor(
                            kotlin.Int::class.javaObjectType, kotlin.Boolean::class.javaObjectType,
                            kotlin.Int::class.javaPrimitiveType, ConstructorMarkers.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    })
            // Set bits in the mask mark defaulted parameters, so with only price present the mask
            // is 0xFFFFFFFE and required takes its default; the trailing null fills the marker
            // slot.
            return constructor.newInstance(price, required,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter2, value_: ru.privatix.lifenews.models.MaterialsRequirements?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("price")
        // A null value is written as JSON null; whether its name is kept depends on the writer's
        // serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.price)

        writer.name("required")
        nullableBooleanAdapter.toJson(writer, value_.required)

        writer.endObject()
    }
}
