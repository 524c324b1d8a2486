/*
 * Holds the file metadata the server reports, made Parcelable by hand. writeToParcel writes, in
 * order, the size, content type, cover, a presence flag with the two dimension values, and the
 * duration. The Parcel constructor reads them back in that same order, so the two must change
 * together. UploadMeta writes and reads nothing.
 */
package ru.privatix.lifenews.domain.api

import android.os.Parcel
import android.os.Parcelable

/** What the server reports of an uploaded file. */
data class FileMeta(
    val size: Long? = null,
    val contentType: String? = null,
    val cover: String? = null,
    val dimensions: FileDimensions? = null,
    val duration: Float? = null
) : Parcelable {
    /**
     * Reads in the write order. readValue restores nulls for the nullable numbers, and the int
     * flag decides whether two dimension values follow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) FileDimensions(parcel.readValue(Float::class.java.classLoader) as Float?, parcel.readValue(Float::class.java.classLoader) as Float?) else null,
        parcel.readValue(Float::class.java.classLoader) as Float?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(size)
        parcel.writeString(contentType)
        parcel.writeString(cover)
        // FileDimensions is not Parcelable itself, so its width and height are written inline, and
        // only when the flag is 1. A null dimensions value writes only the 0 flag.
        parcel.writeInt(if (dimensions != null) 1 else 0)
        if (dimensions != null) {
            parcel.writeValue(dimensions.width)
            parcel.writeValue(dimensions.height)
        }
        parcel.writeValue(duration)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FileMeta> {
        override fun createFromParcel(parcel: Parcel) = FileMeta(parcel)
        override fun newArray(size: Int): Array<FileMeta?> = arrayOfNulls(size)
    }
}

data class FileDimensions(val width: Float? = null, val height: Float? = null)

/** The upload's own state that travels with a Media; it carries nothing yet. */
class UploadMeta() : Parcelable {
    /**
     * The class has no fields, so nothing is read here. This must stay in step with the empty
     * writeToParcel below.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UploadMeta> {
        override fun createFromParcel(parcel: Parcel) = UploadMeta(parcel)
        override fun newArray(size: Int): Array<UploadMeta?> = arrayOfNulls(size)
    }
}
