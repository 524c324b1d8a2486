/*
 * Reads and writes CustomTokenAuthorizationResponseModel as a JSON object with the keys auth_token
 * and firebase_custom_token. fromJson matches each key against prepared options, reads the values
 * through one shared nullable String adapter, and records in a bit mask which keys appeared. When
 * both keys appear, it calls the plain constructor. Otherwise it calls a defaults constructor,
 * which it looks up once by reflection and caches. toJson always writes both keys, including null
 * values.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as ConstructorMarkers
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonWriter as JsonWriter2
import com.squareup.moshi.Moshi as mn1
import com.squareup.moshi.JsonAdapter as w31

class CustomTokenAuthorizationResponseModelJsonAdapter(moshi: mn1) :
    w31<CustomTokenAuthorizationResponseModel>() {

    @Volatile
    private var constructorRef: Constructor<CustomTokenAuthorizationResponseModel>? = null

    /**
     * Option indexes drive the when below: 0 is auth_token, 1 is firebase_custom_token, and -1 is
     * any other name.
     */
    private val options: JsonOptions = JsonOptions.of("auth_token", "firebase_custom_token")

    private val nullableStringAdapter: w31<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "authToken"
    )

    override fun toString(): String {
        val sb = StringBuilder(59)
        sb.append("GeneratedJsonAdapter(").append("CustomTokenAuthorizationResponseModel")
            .append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CustomTokenAuthorizationResponseModel {
        reader.beginObject()
        var authToken: String? = null
        var firebaseCustomToken: String? = null
        // Starts with every bit set. Reading key 0 clears the 1 bit and reading key 1 clears the 2
        // bit, so a repeated key clears nothing new.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    authToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    firebaseCustomToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // When both keys are seen, -1 and not 1 and not 2 gives -4 (binary ...11111100). If only
        // auth_token came, mask is -2 and the defaults path runs.
        return if (mask == -4) {
            CustomTokenAuthorizationResponseModel(
                authToken = authToken,
                firebaseCustomToken = firebaseCustomToken
            )
        } else {
            // Bits still set in the mask mark absent properties, which the defaults constructor fills in
            val localConstructor: Constructor<CustomTokenAuthorizationResponseModel> = this.constructorRef
                ?: CustomTokenAuthorizationResponseModel::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        ConstructorMarkers.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(authToken, firebaseCustomToken, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter2, model: CustomTokenAuthorizationResponseModel?) {
        if (model == null) {
            // A null model is rejected here, so a caller that needs to write null must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auth_token")
        nullableStringAdapter.toJson(writer, model.authToken)
        writer.name("firebase_custom_token")
        nullableStringAdapter.toJson(writer, model.firebaseCustomToken)
        writer.endObject()
    }
}
