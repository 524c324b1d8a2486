/*
 * Describes a user's photo or video with its metadata and its selection state, and lets it travel
 * inside a Parcel. The writeToParcel method and UserMediaCreator.createFromParcel must handle the
 * same fields in the same order.
 */
package ru.privatix.lifenews.domain.api

import android.os.Parcel
import android.os.Parcelable

import ru.privatix.lifenews.models.MediaType

/**
 * Медиафайл пользователя (фото или видео).
 */
data class UserMedia(
    val id: Long = 0,
    val mediaType: MediaType = MediaType.PHOTO,
    val path: String? = null,
    val thumbPath: String? = null,
    val basket : String? = null,
    val duration: Long = 0,
    val timeStamp: Long = 0,
    val width: Int = 0,
    var height: Int = 0,
    var miniThumbMagic: String? = null,
    var albumName: String? = null,
    var isSelected: Boolean = false,
    var selectedCount: Int = 0,
    var isEnabled: Boolean = true
) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in exactly this
     * sequence, so any added or reordered field must change both.
     */
    override fun writeToParcel(parcel: Parcel, flags : Int) {
        parcel.writeLong(id)
        // The enum is stored by its name and restored with valueOf, which throws if the written
        // name is not a current MediaType constant.
        parcel.writeString(mediaType.name)
        parcel.writeString(path)
        parcel.writeString(thumbPath)
        parcel.writeString(basket)
        parcel.writeLong(duration)
        parcel.writeLong(timeStamp)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(miniThumbMagic)
        parcel.writeString(albumName)
        // Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(selectedCount)
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable machinery looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserMedia> = UserMediaCreator()
    }
}

/** Фабрика Parcelable для [UserMedia]. */
class UserMediaCreator : Parcelable.Creator<UserMedia> {
    override fun createFromParcel(parcel: Parcel): UserMedia {
        return UserMedia(
            parcel.readLong(),
            MediaType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0
        )
    }

    /**
     * Returns an array of the requested size with every slot null, for the caller to fill.
     */
    override fun newArray(size: Int): Array<UserMedia?> {
        return arrayOfNulls(size)
    }
}
