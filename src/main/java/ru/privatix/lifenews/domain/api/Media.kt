/*
 * A Parcelable holder for a media item's id, upload request, remote path, file metadata and upload
 * metadata, so it can be passed in Bundles and Intents. writeToParcel writes the fields in
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Nested objects are handled by their own writeToParcel and CREATOR.
 */
package ru.privatix.lifenews.domain.api

import android.os.Parcel
import android.os.Parcelable

data class Media(
    var mLibId: String? = null,
    var loadRequest: UploadParams? = null,
    var remotePath: String? = null,
    var fileMeta: FileMeta? = null,
    var uploadMeta: UploadMeta? = null
) : Parcelable {
    // Each nested value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else UploadParams.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else FileMeta.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else UploadMeta.CREATOR.createFromParcel(parcel),
    ) {
    }

    /**
     * This must mirror the Parcel constructor step for step: a field added, dropped or moved on
     * one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mLibId)
        // The value is copied to a local so the nullable var smart-casts for the writeToParcel
        // call.
        val loadRequest = this.loadRequest
        if (loadRequest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loadRequest.writeToParcel(parcel, flags)
        }
        parcel.writeString(remotePath)
        val fileMeta = this.fileMeta
        if (fileMeta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fileMeta.writeToParcel(parcel, flags)
        }
        val uploadMeta = this.uploadMeta
        if (uploadMeta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            uploadMeta.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel)
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }
}
