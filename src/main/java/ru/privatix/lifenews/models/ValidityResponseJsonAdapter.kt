package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonWriter as JsonWriter2
import com.squareup.moshi.Moshi

/**
 * ATTENTION: GENERATED CODE - DO NOT EDIT
 **/
class ValidityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValidityResponse>() {

    override fun toString(): String = "GeneratedJsonAdapter(ValidityResponse)"

    private val options = JsonOptions.of("is_valid")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isValid")

    @Volatile
    private var constructorRef: Constructor<ValidityResponse>? = null

    override fun fromJson(reader: JsonReader): ValidityResponse {
        var mask0 = -1

        var isValid: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isValid = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return ValidityResponse(isValid)
        } else {
            val localConstructor: Constructor<ValidityResponse> =
                this.constructorRef ?: ValidityResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
                )
                    .also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(isValid, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter2, value: ValidityResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("is_valid")
        nullableBooleanAdapter.toJson(writer, value.isValid)
        writer.endObject()
    }
}
