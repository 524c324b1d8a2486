package ru.privatix.lifenews.domain.api

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * One file to upload: its local path, whether it goes to the anonymous endpoint, the form's prefix
 * field, and the retry bookkeeping of the uploader.
 */
data class UploadParams(
    val path: String,
    val isAnonymous: Boolean = false,
    val isVideo: Boolean = false,
    val prefix: String? = null,
    var retryCount: Int = 0,
    var retryTime: Long = 0L
) : Parcelable {
    val file: File get() = File(path)

    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readInt() == 1, parcel.readInt() == 1, parcel.readString(), parcel.readInt(), parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(if (isAnonymous) 1 else 0)
        parcel.writeInt(if (isVideo) 1 else 0)
        parcel.writeString(prefix)
        parcel.writeInt(retryCount)
        parcel.writeLong(retryTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UploadParams> {
        override fun createFromParcel(parcel: Parcel) = UploadParams(parcel)
        override fun newArray(size: Int): Array<UploadParams?> = arrayOfNulls(size)
    }
}
