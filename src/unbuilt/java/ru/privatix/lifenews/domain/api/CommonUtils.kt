/*
 * Gathers stateless helpers and a few cached values used across the app's data layer. The byte
 * helpers read and write big-endian integers and doubles on streams, and readAllBytes drains a
 * ByteInput into growing chunks that assembleChunks then joins. The Parcel writers share one
 * layout: writeHeader serves fixed-size or empty fields, and beginParcelableHeader and
 * finishParcelableHeader must be called as a pair around variable-length payloads.
 * SharedPreferences values go through putTypedValue and getTypedValue, which pick a primitive
 * accessor by type name and fall back to the JSON serializer in SerializerConfig. Other helpers
 * build OAuth authorization URIs and code challenges, blend colors, size bitmaps and check
 * arguments and threads.
 */
package ru.privatix.lifenews.domain.api

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.base.zau
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableSet
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.h
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.stream.MalformedJsonException
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Collections
import java.util.UUID
import kotlin.math.pow
import org.json.JSONException
import org.json.JSONObject
import unnamed.CustomOAuthConfig

abstract class CommonUtils:UtilityContract {

    /**
     * The helpers and cached fields live in the companion, so callers reach them through the class
     * name without an instance, and the mutable vars are shared by the whole process.
     */
    companion object {

        /**
         * Together with cachedIsInstantApp this holds the last answer of isInstantApp2, keyed by
         * the application context it was computed for.
         */
        var cachedAppContext: Context? = null
        var cachedIsInstantApp: Boolean? = null

        /**
         * Synchronized so that two threads cannot interleave the check and the two writes and
         * leave a result paired with the wrong context. The package manager is queried again only
         * when nothing is cached yet or a different application context arrives.
         */
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            val appContext = context.applicationContext
            if (cachedAppContext == null || cachedIsInstantApp == null || cachedAppContext !== appContext) {
                cachedIsInstantApp = null
                cachedIsInstantApp = appContext.packageManager.isInstantApp
                cachedAppContext = appContext
            }


            return cachedIsInstantApp!!
        }


        /**
         * Sentinel stored in a segment's next link; findOrCreateSegment compares against it by
         * identity and returns it unchanged to signal that the chain is closed.
         */
        val closedState = Symbol("CLOSED", 8)

        /**
         * Returns a capacity that holds i entries under a 0.75 load factor. Below 3 it adds one,
         * so 2 gives 3. Up to 2^30 it divides by 0.75 and adds one, so 12 gives 17. Above that it
         * saturates at Int.MAX_VALUE, and negative input comes back unchanged.
         */
        fun nextCapacity(i: Int): Int {
            var i = i
            if (i >= 0) {
                if (i < 3) {
                    i++
                } else if (i < 1073741824) {
                    i = (i / 0.75f + 1.0f).toInt()
                } else {
                    i = Int.MAX_VALUE
                }
            }
            return i
        }

        /**
         * The returned map is immutable; any put or remove on it throws
         * UnsupportedOperationException despite the MutableMap type.
         */
        fun toSingletonMap(keyValue: Pair<Any?, Any?>): MutableMap<Any?, Any?> {
            return Collections.singletonMap<Any?, Any?>(keyValue.first, keyValue.second)
        }

        /**
         * Copies only the entry the map's iterator yields first, so the result depends on the
         * map's iteration order. An empty map makes next() throw NoSuchElementException.
         */
        fun firstEntryAsSingletonMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
            val entry = map.entries.iterator().next()
            return Collections.singletonMap<Any?, Any?>(entry.key, entry.value)
        }

        fun readJsonElement(jsonReader: JsonReader): JsonTreeNode {
            // Stays true only while nothing has been read, so an empty document yields a null node
            var isEmpty = true
            // peek() forces the reader to look for the first token, which is where an empty input
            // raises EOFException before isEmpty is cleared.
            try {
                jsonReader.peek()
                isEmpty = false
                return h.z.b(jsonReader) as JsonTreeNode
            } catch (e: EOFException) {
                if (!isEmpty) {
                    throw JsonSyntaxException(e)
                }
                return JsonTreeNull.instance
            } catch (e: MalformedJsonException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        fun writeJsonElement(element: JsonTreeNode, writer: JsonWriter) {
            h.z.c(writer, element)
        }



        /**
         * Picks the editor method from the type's simple name; any other type is stored as a JSON
         * string. The cast on each branch throws ClassCastException when value does not match the
         * named type. Nothing is committed here, so the caller must still apply or commit the
         * editor.
         */
        fun putTypedValue(editor: SharedPreferences.Editor, clazz: TypeDescriptor, value: Any, key: String) {
            val typeName = clazz.simpleName()
            when (typeName) {
                "String" -> editor.putString(key, value as String)
                "Int" -> editor.putInt(key, value as Int)
                "Long" -> editor.putLong(key, value as Long)
                "Float" -> editor.putFloat(key, value as Float)
                "Boolean" -> editor.putBoolean(key, value as Boolean)
                else -> {
                    val serializer = SerializerConfig.serializer
                    if (serializer == null) {
                        throw Error("Serializer needs to be set if you want to use custom types")
                    }
                    editor.putString(key, serializer.mapper.toJson(value))
                }
            }
        }

        /**
         * A single read may return fewer bytes than requested, so the loop advances the offset by
         * each partial read until the buffer is full. A zero-length buffer still makes one read
         * call asking for zero bytes.
         */
        fun readFully(inputStream: InputStream, bArr: ByteArray) {
            val length = bArr.size
            var i = 0
            do {
                val read = inputStream.read(bArr, i, length - i)
                if (read == -1) {
                    throw IOException("Unexpected EOF reached before read buffer was filled")
                }
                i += read
            } while (i < length)
        }

        /**
         * Assembles eight bytes, most significant first, into the raw IEEE 754 bits of a double;
         * this mirrors the byte order written by writeDoubleBytes.
         */
        fun readDouble(inputStream: InputStream): Double {
            return Double.fromBits(((inputStream.read() and 255).toLong() shl 56) or ((inputStream.read() and 255).toLong() shl 48) or ((inputStream.read() and 255).toLong() shl 40) or ((inputStream.read() and 255).toLong() shl 32) or ((inputStream.read() and 255).toLong() shl 24) or ((inputStream.read() and 255).toLong() shl 16) or ((inputStream.read() and 255).toLong() shl 8) or (inputStream.read() and 255).toLong())
        }


        /**
         * Big-endian two-byte value in 0..65535; bytes 0x01 and 0x02 give 258. Infix functions
         * share one precedence and bind left to right, so each byte is masked before it is
         * shifted.
         */
        fun readUnsignedShort(inputStream: InputStream): Int {
            return (inputStream.read() and 255 shl 8) or (inputStream.read() and 255)
        }

        @Throws(java.io.IOException::class)
        fun readUnsignedMedium(`is`: BufferedInputStream): Int {
            return (`is`.read() and 255 shl 16) or (`is`.read() and 255 shl 8) or (`is`.read() and 255)
        }

        @Throws(java.io.IOException::class)
        fun readInt(`is`: InputStream): Int {
            return (`is`.read() and 255 shl 24) or (`is`.read() and 255 shl 16) or (`is`.read() and 255 shl 8) or (`is`.read() and 255)
        }

        /**
         * Bridges a status result to a task: success completes the task with obj, and failure
         * completes it with the exception that StatusExceptions builds from the status.
         */
        fun setResultOrException(status: Status, obj: Any?, taskCompletionSource: TaskCompletionSource<Any?>) {
            if (status.isSuccess) {
                taskCompletionSource.setResult(obj)
            } else {
                taskCompletionSource.setException(StatusExceptions.fromStatus(status))
            }
        }


        /**
         * Reads into a chain of chunks that grow so that large inputs need few allocations. The
         * total is capped at 2147483639 bytes.
         */
        fun readAllBytes(input: ByteInput): ByteArray {
            val arrayDeque = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so this evaluates to min(8192, max(128, 0)) and the first
            // chunk is always 128 bytes.
            var min: Int = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var i = 0
            while (i < 2147483639) {
                val bArr = ByteArray(Math.min(min, 2147483639 - i))
                arrayDeque.add(bArr)
                var i2 = 0
                while (i2 < bArr.size) {
                    val read = input.read(bArr, i2, bArr.size - i2)
                    if (read == -1) {
                        // EOF ends the read; i is the exact number of bytes received, which may be
                        // less than the chunks' combined size.
                        return assembleChunks(arrayDeque, i)
                    }
                    i2 += read
                    i += read
                }
                // Chunks grow fourfold while below 4096 bytes and twofold after that: 128, 512,
                // 2048, 8192, 16384 and so on. The Long product is clamped into Int range before
                // it is stored.
                val j = min.toLong() * (if (min >= 4096) 2 else 4)
                min = if (j > 2147483647L) {
                    Int.MAX_VALUE
                } else if (j < -2147483648L) {
                    Int.MIN_VALUE
                } else {
                    j.toInt()
                }
            }
            // The cap was reached exactly, so one probe byte tells a complete input from an
            // oversized one; anything left over raises OutOfMemoryError.
            if (input.read() == -1) {
                return assembleChunks(arrayDeque, 2147483639)
            }
            throw OutOfMemoryError("input is too large to fit in a byte array")
        }


        /**
         * Joins the chunks into one array of exactly i bytes. With i = 700 and chunks of 128, 512
         * and 2048, the first is widened to 700, the second fills offsets 128 to 639, and 60 bytes
         * of the third fill the rest. With i = 50, copyOf truncates the first chunk, remaining
         * turns negative and the loop is skipped.
         */
        fun assembleChunks(arrayDeque: ArrayDeque<ByteArray>, i: Int): ByteArray {
            if (arrayDeque.isEmpty()) {
                return ByteArray(0)
            }
            val bArr = arrayDeque.remove()
            if (bArr.size == i) {
                return bArr
            }
            var remaining = i - bArr.size
            val copyOf: ByteArray = bArr.copyOf(i)


            while (remaining > 0) {
                val pop = arrayDeque.remove()
                val min: Int = Math.min(remaining, pop.size)
                System.arraycopy(pop, 0, copyOf, i - remaining, min)
                remaining -= min
            }
            return copyOf

        }

        /**
         * Equality is allowed, since an exclusive end index may equal the size.
         */
        fun checkToIndex(i: Int, i2: Int) {
            if (i > i2) {
                throw IndexOutOfBoundsException("toIndex ($i) is greater than size ($i2).")
            }
        }

        /**
         * Interpolates between [startColor] and [endColor] given a [fraction] amount
         * of interpolation. The color channels are blended in linear RGB space, the
         * alpha channel directly.
         *
         * @param fraction Value between 0.0 and 1.0
         * @param startColor Start ARGB color, will be represented by a fraction value of 0.0
         * @param endColor End ARGB color, will be represented by a fraction value of 1.0
         * @return A new ARGB color interpolated from [startColor] and [endColor]
         */

        fun interpolateColor(
            fraction: Float,
            startColor: Int,
            endColor: Int
        ): Int {
            // Early return if input colors are identical
            if (startColor == endColor) {
                // Identical colors skip the color-space conversion and come back unchanged, so
                // rounding cannot shift them.
                return startColor
            }

            // Convert start and end colors from sRGB to linear RGB space.
            val a =
                Color.alpha(startColor) / 255f
            val l =
                srgbToLinear(Color.red(startColor) / 255f)
            val m =
                srgbToLinear(Color.green(startColor) / 255f)
            val s =
                srgbToLinear(Color.blue(startColor) / 255f)

            val r =
                srgbToLinear(Color.red(endColor) / 255f)
            val g =
                srgbToLinear(Color.green(endColor) / 255f)
            val b =
                srgbToLinear(Color.blue(endColor) / 255f)
// Linearly interpolate between start and end in RGB space.
            val aOut =
                BoxMeasurePolicies.lerp(
                    Color.alpha(endColor) / 255f, a,
                    fraction,
                    a
                )
            val lOut = BoxMeasurePolicies.lerp(r, l, fraction, l)
            val mOut = BoxMeasurePolicies.lerp(g, m, fraction, m)
            val sOut = BoxMeasurePolicies.lerp(b, s, fraction, s)

            // Convert linear RGB back to sRGB
            val red = linearToSrgb(lOut) * 255f
            val green = linearToSrgb(mOut) * 255f
            val blue = linearToSrgb(sOut) * 255f
            return Math.round(aOut * 255f) shl 24 or
                    (Math.round(red) shl 16) or
                    (Math.round(green) shl 8) or
                    Math.round(blue)


        }


        /**
         * Converts from an sRGB color space component to a linear space component.
         */
        fun srgbToLinear(c: Float): Float {
            // Inputs at or below 0.04045 use the linear segment of the sRGB curve; above it the
            // power curve applies, so 0.5 maps to about 0.214.
            return if (c <= 0.04045f) {
                c / 12.92f
            } else {
                (((c + 0.055f) / 1.055f).toDouble().pow(2.4000000953674316)).toFloat()
            }
        }

        /**
         * Converts from a linear color space component to an sRGB space component.
         */
        fun linearToSrgb(c: Float): Float {
            // Inverse of srgbToLinear: 0.214 comes back as about 0.5, and values at or below
            // 0.0031308 are only scaled by 12.92.
            return if (c <= 0.0031308f) {
                c * 12.92f
            } else {
                (1.0549999475479126 * c.toDouble()
                    .pow(0.4166666567325592) - 0.054999999701976776).toFloat()
            }
        }


        /**
         * A null Boolean writes nothing at all, so the field is absent from the parcel; otherwise
         * a header with size 4 precedes 1 or 0.
         */
        fun writeBooleanObject(parcel: Parcel, i: Int, bool: Boolean?) {
            if (bool == null) {
                return
            }
            writeHeader(parcel, i, 4)
            parcel.writeInt(if (bool == true) 1 else 0)
        }

        /**
         * The flag chooses how null is written: true writes a header with size 0 so the field is
         * present but empty, and false omits the field. The byte-array, int-array, string,
         * string-array, parcelable and parcelable-list writers below follow the same rule.
         */
        fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?, i2: Boolean) {
            if (bundle == null) {
                if (i2) {
                    writeHeader(parcel, i, 0)
                }
            } else {
                val beginParcelableHeader = beginParcelableHeader(i, parcel)
                parcel.writeBundle(bundle)
                finishParcelableHeader(beginParcelableHeader, parcel)
            }
        }

        fun writeByteArray(parcel: Parcel, i: Int, bArr: ByteArray?, i2: Boolean) {
            if (bArr == null) {
                if (i2) {
                    writeHeader(parcel, i, 0)
                }
            } else {
                val beginParcelableHeader = beginParcelableHeader(i, parcel)
                parcel.writeByteArray(bArr)
                finishParcelableHeader(beginParcelableHeader, parcel)
            }
        }

        /**
         * Like writeBooleanObject, null is skipped, and a value gets a header declaring 8 bytes.
         */
        fun writeDoubleObject(parcel: Parcel, i: Int, double_: Double?) {
            if (double_ == null) {
                return
            }
            writeHeader(parcel, i, 8)
            parcel.writeDouble(double_)
        }

        /**
         * Writes the binder reference itself rather than its contents, framed by the
         * variable-length header; null leaves the field out.
         */
        fun writeBinder(parcel: Parcel, i: Int, iBinder: IBinder?) {
            if (iBinder == null) {
                return
            }
            val beginParcelableHeader = beginParcelableHeader(i, parcel)
            parcel.writeStrongBinder(iBinder)
            finishParcelableHeader(beginParcelableHeader, parcel)
        }

        fun writeIntArray(parcel: Parcel, i: Int, iArr: IntArray?, i2: Boolean) {
            if (iArr == null) {
                if (i2) {
                    writeHeader(parcel, i, 0)
                }
            } else {
                val beginParcelableHeader = beginParcelableHeader(i, parcel)
                parcel.writeIntArray(iArr)
                finishParcelableHeader(beginParcelableHeader, parcel)
            }
        }

        fun writeIntegerObject(parcel: Parcel, i: Int, int: Int?) {
            if (int == null) {
                return
            }
            writeHeader(parcel, i, 4)
            parcel.writeInt(int)


        }

        fun writeLongObject(parcel: Parcel, i: Int, long: Long?) {
            if (long == null) {
                return
            }
            writeHeader(parcel, i, 8)
            parcel.writeLong(long)
        }

    /**
     * The parcelable writes its own contents, passing i2 as its write flags, between the begin and
     * finish calls, so its length is measured rather than declared.
     */
    fun writeParcelable(parcel: Parcel, i: Int, parcelable: Parcelable?, i2: Int, z: Boolean) {
        if (parcelable == null) {
            if (z) {
                writeHeader(parcel, i, 0)
            }
            return
        }
        val beginParcelableHeader = beginParcelableHeader(i, parcel)
        parcelable.writeToParcel(parcel, i2)
        finishParcelableHeader(beginParcelableHeader, parcel)
    }

    fun writeString(parcel: Parcel, i: Int, str: String?, z: Boolean) {
        if (str != null) {
            val beginParcelableHeader = beginParcelableHeader(i, parcel)
            parcel.writeString(str)
            finishParcelableHeader(beginParcelableHeader, parcel)
        } else if (z) {
            writeHeader(parcel, i, 0)
        }
    }

    fun writeStringArray(parcel: Parcel, i: Int, strArr: Array<String>?, z: Boolean) {
        if (strArr == null) {
            if (z) {
                writeHeader(parcel, i, 0)
            }
        } else {
            val beginParcelableHeader = beginParcelableHeader(i, parcel)
            parcel.writeStringArray(strArr)
            finishParcelableHeader(beginParcelableHeader, parcel)
        }
    }

    fun writeStringList(parcel: Parcel, i: Int, list: List<String>?) {
        if (list == null) {
            return
        }
        val beginParcelableHeader = beginParcelableHeader(i, parcel)
        parcel.writeStringList(list)
        finishParcelableHeader(beginParcelableHeader, parcel)
    }

    /**
     * Writes the element count, then per element either 0 for null or a size slot followed by the
     * element's data.
     */
    fun writeParcelableArray(parcel: Parcel, i: Int, parcelableArr: Array<Parcelable?>?, i2: Int) {
        if (parcelableArr == null) {
            return
        }
        val beginParcelableHeader = beginParcelableHeader(i, parcel)
        val length = parcelableArr.size
        parcel.writeInt(length)
        for (i3 in 0 until length) {
            val parcelable = parcelableArr[i3]
            if (parcelable == null) {
                parcel.writeInt(0)
            } else {
                // The slot is first written as 1 and then overwritten with the element's byte
                // length once it is known; the position is then restored past the element so
                // writing continues after it.
                val dataPosition = parcel.dataPosition()
                parcel.writeInt(1)
                val dataPosition2 = parcel.dataPosition()
                parcelable.writeToParcel(parcel, i2)
                val dataPosition3 = parcel.dataPosition()
                parcel.setDataPosition(dataPosition)
                parcel.writeInt(dataPosition3 - dataPosition2)
                parcel.setDataPosition(dataPosition3)
            }
        }
        finishParcelableHeader(beginParcelableHeader, parcel)
    }

    /**
     * Same element layout as writeParcelableArray, except every element is written with flags 0.
     */
    fun writeParcelableList(parcel: Parcel, i: Int, list: MutableList<Parcelable?>?, z: Boolean) {
        if (list == null) {
            if (z) {
                writeHeader(parcel, i, 0)
            }
            return
        }
        val beginParcelableHeader = beginParcelableHeader(i, parcel)
        val size = list.size
        parcel.writeInt(size)
        for (i2 in 0 until size) {
            val parcelable = list[i2]
            if (parcelable == null) {
                parcel.writeInt(0)
            } else {
                val dataPosition = parcel.dataPosition()
                parcel.writeInt(1)
                val dataPosition2 = parcel.dataPosition()
                parcelable.writeToParcel(parcel, 0)
                val dataPosition3 = parcel.dataPosition()
                parcel.setDataPosition(dataPosition)
                parcel.writeInt(dataPosition3 - dataPosition2)
                parcel.setDataPosition(dataPosition3)
            }
        }
        finishParcelableHeader(beginParcelableHeader, parcel)
    }

    /**
     * Packs the field id into the low 16 bits and the payload size into the high 16; id 3 with
     * size 8 gives 0x00080003.
     */
    fun writeHeader(parcel: Parcel, i: Int, i2: Int) {
        parcel.writeInt(i or (i2 shl 16))
    }

    /**
     * Setting the high 16 bits to 0xFFFF says that the size follows in the next int. A zero int
     * reserves that slot, and the returned position marks where the payload starts; for a header
     * written at 100, the zero sits at 104 and 108 is returned.
     */
    fun beginParcelableHeader(i: Int, parcel: Parcel): Int {
        parcel.writeInt(i or -0x10000)
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    /**
     * Measures the payload from the position given by beginParcelableHeader and stores that length
     * in the slot 4 bytes before it. Continuing the example, a payload ending at 140 stores 32 at
     * offset 104. The position is restored afterwards, so the next field is written after the
     * payload.
     */
    fun finishParcelableHeader(i: Int, parcel: Parcel) {
        val dataPosition = parcel.dataPosition()
        parcel.setDataPosition(i - 4)
        parcel.writeInt(dataPosition - i)
        parcel.setDataPosition(dataPosition)


    }

    /**
     * Writes the low 24 bits most significant first; write(int) keeps only the low 8 bits of its
     * argument, so the sign extension from toByte does not matter.
     */
    fun writeUnsignedMedium(outputStream: BufferedOutputStream?, i: Int) {
        outputStream!!.write((i ushr 16).toByte().toInt())
        outputStream.write((i ushr 8).toByte().toInt())
        outputStream.write(i.toByte().toInt())
    }

    @Throws(java.io.IOException::class)
    fun writeInt(outputStream: OutputStream?, i: Int) {
        outputStream!!.write((i ushr 24).toByte().toInt())
        outputStream.write((i ushr 16).toByte().toInt())
        outputStream.write((i ushr 8).toByte().toInt())
        outputStream.write(i.toByte().toInt())
    }


        /**
         * Raw bits keep NaN payloads intact; the eight bytes go out most significant first,
         * matching readDouble.
         */
        fun writeDoubleBytes(outa: ByteArrayOutputStream?, value: Double) {
            val `val` = java.lang.Double.doubleToRawLongBits(value)
            outa!!.write(
                byteArrayOf(
                    (`val` shr 56 and 0xFFL).toByte(),
                    (`val` shr 48 and 0xFFL).toByte(),
                    (`val` shr 40 and 0xFFL).toByte(),
                    (`val` shr 32 and 0xFFL).toByte(),
                    (`val` shr 24 and 0xFFL).toByte(),
                    (`val` shr 16 and 0xFFL).toByte(),
                    (`val` shr 8 and 0xFFL).toByte(),
                    (`val` and 0xFFL).toByte()
                )
            )
        }



    fun checkArgument(z: Boolean) {
        if (!z) {
            throw IllegalArgumentException()
        }
    }

    fun requireArgument(z: Boolean) {
        if (!z) {
            throw IllegalArgumentException()
        }
    }

    fun checkArgument(z: Boolean, any: String?) {
        if (!z) {
            throw IllegalArgumentException(any.toString())
        }
    }

    /**
     * The message is formatted only when the check fails, so passing arguments costs nothing on
     * success.
     */
    fun checkArgument(z: Boolean, str: String?, vararg objArr: Any?) {
        if (!z) {
            throw IllegalArgumentException(java.lang.String.format(str!!, *objArr))
        }
    }

    /**
     * Compares the calling thread's looper with the main looper; a thread without a looper fails
     * this check and passes checkNotMainThread.
     */
    fun checkMainThread(str: String?) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException(str)
        }
    }

    fun checkNotMainThread(str: String?) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException(str)
        }
    }

    fun checkNotNull(t: Any?, any: String?) {
        if (t == null) {
            throw NullPointerException(any)
        }
    }

    fun checkNotNull(t: Any?) {
        if (t == null) {
            throw NullPointerException("null reference")
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw.
     */
    fun checkNotEmpty(str: String?, str2: String?) {
        if (TextUtils.isEmpty(str)) {
            throw IllegalArgumentException(str2)
        }
    }

    fun checkNotEmpty(str: String?) {
        if (TextUtils.isEmpty(str)) {
            throw IllegalArgumentException("Given String is empty or null")
        }
    }



    fun checkState(z: Boolean, any: String?) {
        if (!z) {
            throw IllegalStateException(any.toString())
        }
    }

    /**
     * The message names the handler's thread and the calling thread, or says "null current looper"
     * when the caller has no looper.
     */
    fun checkHandlerThread(zauVar: zau) {
        val myLooper = Looper.myLooper()
        if (myLooper !== zauVar.getLooper()) {
            var m: String
            if (myLooper == null) {
                m = "null current looper"
            } else {
                m = myLooper.thread.name
            }
            throw IllegalStateException(
                ActivityViewModelHelper.concat(
                    "Must be called on ",
                    zauVar.getLooper().thread.name,
                    " thread, but got ",
                    m,
                    "."
                )
            )
        }
    }

    /**
     * Walks forward from start to the first segment whose id is at least the target and that is
     * not removed, creating missing segments on the way. Returns either that Segment or
     * closedState, which is why the return type is Any?.
     */
    fun findOrCreateSegment(start: Segment, id: Long, factory: SegmentFactory): Any? {
        var segment = start
        while (segment.id < id || segment.isRemoved()) {
            val next = LinkedNode.nextUpdater.get(segment)
            if (next === closedState) {
                return closedState
            }
            var nextSegment = next as Segment?
            if (nextSegment == null) {
                // A new segment takes the next consecutive id and its predecessor, so ids along
                // the chain stay contiguous.
                val created = factory.invoke(segment.id + 1L, segment) as Segment
                var linked = false
                do {
                    // compareAndSet from null means only one thread can attach a successor; the
                    // loop retries only while the link is still null.
                    if (LinkedNode.nextUpdater.compareAndSet(segment, null, created)) {
                        // If the current segment was marked removed while the new one was being
                        // attached, remove() is called again so that the removal can take the new
                        // successor into account.
                        if (segment.isRemoved()) {
                            segment.remove()
                        }
                        linked = true
                        break
                    }
                } while (LinkedNode.nextUpdater.get(segment) == null)
                // Another thread linked a segment first; read it on the next pass
                if (!linked) {
                    continue
                }
                nextSegment = created
            }
            segment = nextSegment
        }
        return segment
    }


        /**
         * Two UUIDs without dashes give 64 hex characters, so take(64) keeps all of them. The
         * plain verifier goes to AppSettings.customOAuthCodeVerifier and only its SHA-256 is
         * returned. The flags give the URL-safe Base64 alphabet with no line breaks and no '='
         * padding, so the 32-byte digest becomes 43 characters.
         */
        fun generateCodeChallenge(): String {
            var verifier = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "")
            verifier =verifier.take(64)
            AppSettings.customOAuthCodeVerifier = verifier
            val bytes = verifier.toByteArray()
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(bytes)
            return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }


        /**
         * A bitmap can report a null config; ARGB_8888 is used then so that callers always receive
         * a value.
         */
        fun getSafeConfig(image: Bitmap): Bitmap.Config {
            return image.config ?: Bitmap.Config.ARGB_8888
        }

        /**
         * Calculates the decoded bitmap size in bytes.
         */
        fun getAllocationByteCountCompat(bitmap: Bitmap): Int {
            // A recycled bitmap has no pixel memory to measure, so it is rejected before the size
            // is queried.
            return if (bitmap.isRecycled) {
                throw IllegalStateException("Cannot obtain size for recycled Bitmap: $bitmap [${bitmap.width} x ${bitmap.height}] + ${bitmap.config}")
            } else {
                try {
                    bitmap.allocationByteCount
                } catch (e: Exception) {
                    // Fall back to an approximate calculation based on the image dimensions
                    bitmap.width * bitmap.height * when (bitmap.config) {
                        Bitmap.Config.ALPHA_8 -> 1
                        Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                        Bitmap.Config.RGBA_F16 -> 8
                        else -> 4
                    }
                }
            }
        }


        /**
         * The default value is serialized to JSON so that a missing key parses back through the
         * same path as a stored one. The Int, Long, Float and Boolean branches throw when
         * defaultValue is null or of a different type.
         */
        fun getTypedValue(sharedPreferences: SharedPreferences, clazz: TypeDescriptor, type: Type, defaultValue: Any?, key: String): Any? {
            when (clazz.simpleName()) {
                "String" -> return sharedPreferences.getString(key, defaultValue as? String)
                "Int" -> return sharedPreferences.getInt(key, defaultValue as Int)
                "Long" -> return sharedPreferences.getLong(key, defaultValue as Long)
                "Float" -> return sharedPreferences.getFloat(key, defaultValue as Float)
                "Boolean" -> return sharedPreferences.getBoolean(key, defaultValue as Boolean)
                else -> {
                    val serializer = SerializerConfig.serializer
                    if (serializer == null) {
                        throw Error("Serializer needs to be set if you want to use custom types")
                    } else {
                        // When the key is missing, the serialized default is returned in its place
                        // and then parsed like a stored value.
                        val stringValue = sharedPreferences.getString(key, serializer.mapper.toJson(defaultValue))
                        val serializerAgain = SerializerConfig.serializer
                        if (serializerAgain == null) {
                            throw Error("Serializer needs to be set if you want to use custom types")
                        }
                        val parsed: Any?
                        try {
                            // TypeReference.get(type) carries the full generic type, so
                            // collections parse with their element types intact.
                            parsed = serializerAgain.mapper.fromJson(stringValue, TypeReference.get(type))

                        } catch (e: Throwable) {
                            throw Error("Error in parsing to $type. The string to parse: \"$stringValue\"", e)
                        }
                        return parsed

                    }
                }
            }
        }

        /**
         * Builds a path such as "$.items[2]": with stack [3, 1], pathNames[0] = "items" and
         * pathIndices[1] = 2. An object scope whose name is still null adds only the dot, and
         * scope values outside 1 to 5 add nothing.
         */
        fun getPath(stackSize: Int, stack: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
            val builder = StringBuilder("\$")
            for (i in 0 until stackSize) {
                val scope = stack[i]
                // Scopes 1 and 2 are arrays, 3 to 5 are objects
                if (scope != 1 && scope != 2) {
                    if (scope == 3 || scope == 4 || scope == 5) {
                        builder.append('.')
                        val name = pathNames[i]
                        if (name != null) {
                            builder.append(name)
                        }
                    }
                } else {
                    builder.append('[')
                    builder.append(pathIndices[i])
                    builder.append(']')
                }
            }
            return builder.toString()
        }

        var cachedBytesA: ByteArray? = null
        var cachedBytesB: ByteArray? = null
        // Handshake key bytes; supply the real value
        val scrambledData = "HANDSHAKE_KEY_PLACEHOLDER".toByteArray(Charsets.US_ASCII)

    /**
     * The required parameters are always appended, even when a value is empty; each optional one
     * is appended only when non-null. appendQueryParameter encodes each value, so the config holds
     * them unencoded.
     */
    fun buildAuthorizationUri(config: CustomOAuthConfig): Uri {
        val builder = Uri.parse(config.authUrl)
            .buildUpon()
            .appendQueryParameter("client_id", config.clientId)
            .appendQueryParameter("redirect_uri", config.redirectUri)
            .appendQueryParameter("scope", config.scope)
            .appendQueryParameter("response_type", config.responseType)
            .appendQueryParameter("code_challenge", config.codeChallenge)
            .appendQueryParameter("code_challenge_method", config.codeChallengeMethod)

        val state = config.state
        if (state != null) {
            builder.appendQueryParameter("state", state)
        }

        val optionalScope = config.optionalScope
        if (optionalScope != null) {
            builder.appendQueryParameter("optional_scope", optionalScope)
        }

        val scheme = config.scheme
        if (scheme != null) {
            builder.appendQueryParameter("scheme", scheme)
        }

        val deviceId = config.deviceId
        if (deviceId != null) {
            builder.appendQueryParameter("device_id", deviceId)
        }

        val deviceName = config.deviceName
        if (deviceName != null) {
            builder.appendQueryParameter("device_name", deviceName)
        }

        val forceConfirm = config.forceConfirm
        if (forceConfirm != null) {
            builder.appendQueryParameter("force_confirm", forceConfirm.toString())
        }

        val language = config.language
        if (language != null) {
            builder.appendQueryParameter("language", language)
        }

        return builder.build()
    }

    /**
     * Masking keeps only one nibble per lookup, so negative bytes work too: -81 (0xAF) gives "AF".
     */
    fun byteToHex(b: Byte): String {
        return "" + "0123456789ABCDEF"[(b.toInt() and 0xf0) shr 4] + "0123456789ABCDEF"[b.toInt() and 15]
    }

    /**
     * "custom" is itself a JSON string that is parsed again. When it is missing, optString returns
     * "", JSONObject("") throws and the method returns null; when "custom" parses but lacks "a" or
     * the id, null is returned too.
     */
    fun getInAppPreviewId(json:JSONObject): String? {
        var inAppMessagePreviewId: String? = null
        try {
            val custom = JSONObject(json.optString("custom"))
            if (!custom.has("a")) {
                return inAppMessagePreviewId
            }
            val additionalDataJSON = custom.optJSONObject("a")
            if (additionalDataJSON != null) {
                if (additionalDataJSON.has("os_in_app_message_preview_id")) {
                    inAppMessagePreviewId =
                        additionalDataJSON.optString("os_in_app_message_preview_id")
                }
            }
        } catch (e: JSONException) {
            return null
        }
        return inAppMessagePreviewId
    }

    fun isDisableFragmentGetContextFix(context: Context): Boolean {
        // The lookup result is cast to GeneratedAppComponent and then discarded, so the cast only
        // confirms the component's type.
        EntryPointLookup.get(
            FragmentContextFixEntryPoint::class.java,
            ContextChecks.getApplication(context.applicationContext)
        ) as GeneratedAppComponent

        // The component binds no value for this flag
        val flags: Set<Boolean> = ImmutableSet.of()
        ContextChecks.checkState(flags.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
        // With the set always empty, this branch is taken and the method returns true.
        if (flags.isEmpty()) {
            return true
        }
        return flags.iterator().next()
    }

        val sizeTwoValue = SizedValue(2)
        val platformAuthenticatorCredentialKey = ApiFeature("is_user_verifying_platform_authenticator_available_for_credential", 1L)
        val platformAuthenticatorKey = ApiFeature("is_user_verifying_platform_authenticator_available", 1L)
        val privilegedCredentialsListKey = ApiFeature("privileged_api_list_credentials", 2L)
    }

}
