/*
 * Wraps one int for writing to a Parcel, with value-based equality. writeToParcel opens an object
 * header, writes a field-1 header for four bytes followed by the int, then closes the header using
 * the position returned when it was opened.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Parcelable wrapper around a single int value.
 */
public final class IntParcelable extends SafeParcelableBase {
    @NonNull
    public static final Parcelable.Creator<IntParcelable> CREATOR = new SavedStateCreator(13);

    public final int value;

    public IntParcelable(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntParcelable)) {
            return false;
        }
        IntParcelable other = (IntParcelable) obj;
        // Compares the boxed ints, and hashCode boxes the same value, so equal objects hash alike.
        return ParcelHelper.objectsEqual(this.value, other.value);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over one element gives 31 + value, so a value of 5 hashes to 36.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(20293, parcel);
        int i = this.value;
        // field 1, 4 bytes
        CommonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(i);
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }
}
