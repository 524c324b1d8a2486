/*
 * Maps SmsResponseModel to and from the keys sent_at, phone and counter, built on the project's
 * own api types. Reading uses the same mask scheme as the StreamMetadata adapter. If all three
 * keys are present, the constructor is called directly. Otherwise a cached reflective constructor
 * fills in the missing ones.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import ru.privatix.lifenews.domain.api.ConstructorMarkers
import ru.privatix.lifenews.domain.api.JsonAdapter
import ru.privatix.lifenews.domain.api.JsonOptions
import ru.privatix.lifenews.domain.api.JsonWriter2
import ru.privatix.lifenews.domain.api.Moshi
import java.lang.reflect.Constructor

class SmsResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SmsResponseModel>() {
  /**
   * The index order here drives the when branches and the mask bits: sent_at is 0x1, phone is 0x2
   * and counter is 0x4.
   */
  private val options: JsonOptions = JsonOptions.a("sent_at", "phone", "counter")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.b(String::class.java, emptySet(), "sentAt")

  /**
   * counter is nullable, so the boxed Integer type is used. The reflective lookup likewise takes
   * Integer for counter but a primitive int for the mask.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.b(Int::class.javaObjectType, emptySet(), "counter")

  @Volatile
  private var constructorRef: Constructor<SmsResponseModel>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SmsResponseModel").append(')')
  }

  override fun fromJson(reader: JsonReader): SmsResponseModel {
    var sentAt: String? = null
    var phone: String? = null
    var counter: Int? = null
    var mask0 = -1
    reader.g()
    while (reader.O()) {
      when (reader.c0(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.e0()
          reader.f0()
        }
        0 -> {
          sentAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          counter = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.B()
    // All three keys present clears the low three bits, giving 0xfffffff8. For example, a missing
    // phone leaves 0x2 set, so the mask is 0xfffffffa and the reflective path runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SmsResponseModel(
          sentAt = sentAt,
          phone = phone,
          counter = counter
      )
    }
    // Some parameters are missing: use the synthetic constructor that fills in the defaults by mask
    val localConstructor: Constructor<SmsResponseModel> = this.constructorRef
        ?: SmsResponseModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, ConstructorMarkers.c)
            .also { this.constructorRef = it }
    // Every field is nullable, so explicit JSON nulls are kept as null. Only absent keys take the
    // model's defaults.
    return localConstructor.newInstance(
        sentAt,
        phone,
        counter,
        mask0,
        null
    )
  }

  /**
   * A null model is rejected outright; output that allows null needs the wrapping the message
   * names.
   */
  override fun toJson(writer: JsonWriter2, value_: SmsResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.R("sent_at")
    nullableStringAdapter.toJson(writer, value_.sentAt)
    writer.R("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.R("counter")
    nullableIntAdapter.toJson(writer, value_.counter)
    writer.O()
  }
}
