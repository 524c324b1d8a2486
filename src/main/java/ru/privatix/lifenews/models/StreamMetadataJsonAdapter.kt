/*
 * Converts StreamMetadata to and from a JSON object with Moshi, using the snake_case keys declared
 * on the model. Reading collects each known key into a local and records which keys appeared in a
 * bit mask. If every key was present, it calls the primary constructor. Otherwise it uses a cached
 * reflective default-argument constructor that fills in the rest. Writing emits all twelve keys in
 * one fixed order.
 */
package ru.privatix.lifenews.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util as ConstructorMarkers
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonWriter as JsonWriter2
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class StreamMetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamMetadata>() {
  /**
   * A key's position in this list is the index selectName returns. It must match the when branches
   * in fromJson and the mask bit each branch clears: index n clears bit 1 shl n.
   */
  private val options: JsonOptions = JsonOptions.of("model", "os_version", "screen_resolution",
      "connectivity", "video_resolution", "camera_facing", "fps", "video_codec", "codec_type",
      "audio_sound_type", "audio_frequency", "app_version")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "model")

  /**
   * Every non-null String property shares this adapter. A null result from it is rejected in
   * fromJson rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "osVersion")

  /**
   * This is the primitive int adapter, shared by fps and audioFrequency. A null result from it is
   * likewise rejected.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "fps")

  @Volatile
  private var constructorRef: Constructor<StreamMetadata>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("StreamMetadata").append(')')
  }

  /**
   * Keys may appear in any order, and a repeated key overwrites the value read earlier.
   */
  override fun fromJson(reader: JsonReader): StreamMetadata {
    var model: String? = null
    var osVersion: String? = null
    var screenResolution: String? = null
    var connectivity: String? = null
    var videoResolution: String? = null
    var cameraFacing: String? = null
    // The 0 is a placeholder for fps and for audioFrequency below. When the key is missing, the 0
    // is still passed, but the set mask bit makes the constructor use the declared default
    // instead.
    var fps: Int? = 0
    var videoCodec: String? = null
    var codecType: String? = null
    var audioSoundType: String? = null
    var audioFrequency: Int? = 0
    var appVersion: String? = null
    // Starts with all bits set, and each key read clears its own bit. After the loop, any set bit
    // among the low twelve marks a missing key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          osVersion = stringAdapter.fromJson(reader)
          // Non-null properties reject an explicit JSON null with an error naming both the
          // property and the JSON key, instead of falling back to the default.
          if (osVersion == null) {
            throw ConstructorMarkers.unexpectedNull("osVersion", "os_version", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          screenResolution = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          connectivity = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          videoResolution = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          cameraFacing = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          fps = intAdapter.fromJson(reader)
          if (fps == null) {
            throw ConstructorMarkers.unexpectedNull("fps", "fps", reader)
          }
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          videoCodec = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for an explicit JSON null, so a null video_codec yields null
          // rather than the H264 default.
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          codecType = stringAdapter.fromJson(reader)
          if (codecType == null) {
            throw ConstructorMarkers.unexpectedNull("codecType", "codec_type", reader)
          }
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          audioSoundType = stringAdapter.fromJson(reader)
          if (audioSoundType == null) {
            throw ConstructorMarkers.unexpectedNull("audioSoundType", "audio_sound_type", reader)
          }
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          audioFrequency = intAdapter.fromJson(reader)
          if (audioFrequency == null) {
            throw ConstructorMarkers.unexpectedNull("audioFrequency", "audio_frequency", reader)
          }
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          appVersion = stringAdapter.fromJson(reader)
          if (appVersion == null) {
            throw ConstructorMarkers.unexpectedNull("appVersion", "app_version", reader)
          }
          mask0 = mask0 and 0x800.inv()
        }
      }
    }
    reader.endObject()
    // If all twelve keys are present, bits 0 to 11 are cleared, leaving 0xfffff000, and the casts
    // below are sound. If only fps is missing, bit 0x40 stays set, the mask is 0xfffff040, and
    // control falls through to the reflective path.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StreamMetadata(
          model = model,
          osVersion = osVersion as String,
          screenResolution = screenResolution,
          connectivity = connectivity,
          videoResolution = videoResolution,
          cameraFacing = cameraFacing,
          fps = fps as Int,
          videoCodec = videoCodec,
          codecType = codecType as String,
          audioSoundType = audioSoundType as String,
          audioFrequency = audioFrequency as Int,
          appVersion = appVersion as String
      )
    }
    // Some parameters are missing: use the synthetic constructor that fills in the defaults by mask
    val localConstructor: Constructor<StreamMetadata> = this.constructorRef
        ?: StreamMetadata::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            ConstructorMarkers.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Arguments follow the constructor's declared order, then the mask and a null marker.
    // Parameters whose bit is still set receive their declared defaults; for example, a missing
    // os_version becomes the device's release string.
    return localConstructor.newInstance(
        model,
        osVersion,
        screenResolution,
        connectivity,
        videoResolution,
        cameraFacing,
        fps,
        videoCodec,
        codecType,
        audioSoundType,
        audioFrequency,
        appVersion,
        mask0,
        null
    )
  }

  /**
   * Writes the twelve keys in the same order as the options list, each through the adapter that
   * matches its property type.
   */
  override fun toJson(writer: JsonWriter2, value_: StreamMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("os_version")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("screen_resolution")
    nullableStringAdapter.toJson(writer, value_.screenResolution)
    writer.name("connectivity")
    nullableStringAdapter.toJson(writer, value_.connectivity)
    writer.name("video_resolution")
    nullableStringAdapter.toJson(writer, value_.videoResolution)
    writer.name("camera_facing")
    nullableStringAdapter.toJson(writer, value_.cameraFacing)
    writer.name("fps")
    intAdapter.toJson(writer, value_.fps)
    writer.name("video_codec")
    nullableStringAdapter.toJson(writer, value_.videoCodec)
    writer.name("codec_type")
    stringAdapter.toJson(writer, value_.codecType)
    writer.name("audio_sound_type")
    stringAdapter.toJson(writer, value_.audioSoundType)
    writer.name("audio_frequency")
    intAdapter.toJson(writer, value_.audioFrequency)
    writer.name("app_version")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.endObject()
  }
}
