/*
 * Converts AuthorizationResponseModel to and from a JSON object with a single auth_token key.
 * fromJson matches names against a prebuilt options table, reads the value through a nullable
 * string adapter and clears a mask bit when the key appears. That mask chooses between the primary
 * constructor and a reflective defaults constructor, which is cached after its first lookup.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader as a

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonWriter as JsonWriter2
import com.squareup.moshi.Moshi

class AuthorizationResponseModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<AuthorizationResponseModel>() {
    private val options: JsonOptions = JsonOptions.of("auth_token")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "authToken")

    /**
     * Volatile, so one thread's lookup is visible to others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AuthorizationResponseModel>? = null

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("AuthorizationResponseModel")
                    .append(')')
        }
    }

    override fun fromJson(reader: a): AuthorizationResponseModel {
        var authToken: String? = null
        // Bit 0 starts set: -1 means auth_token was absent, -2 means it was read, even as null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    authToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The key was seen, so the plain constructor gets the value read.
        return if (mask0 == -2) {
            AuthorizationResponseModel(
                    authToken = authToken
            )
        } else {
            // Fields left out of the JSON take their defaults through the synthetic constructor
            val localConstructor: Constructor<AuthorizationResponseModel> =
                    this.constructorRef ?: AuthorizationResponseModel::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            // Mask -1 leaves bit 0 set, so the synthetic constructor applies authToken's default.
            localConstructor.newInstance(authToken, mask0, null)
        }
    }

    /**
     * Always names auth_token and passes the token, null or not, to the string adapter.
     */
    override fun toJson(writer: JsonWriter2, value_: AuthorizationResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auth_token")
        nullableStringAdapter.toJson(writer, value_.authToken)
        writer.endObject()
    }
}
