/*
 * Wraps a single boolean as a parcelable value, with equality and hashing based only on that
 * value. It writes to a parcel by opening a header block, writing field 1 as a 4-byte int, and
 * closing the block.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A {@link SafeParcelableBase} representing a boolean.
 */
public final class BooleanSafeParcelable extends SafeParcelableBase {
    @NonNull
    public static final Parcelable.Creator<BooleanSafeParcelable> CREATOR = new IndexedParcelCreator(0);
    public final boolean value;

    public BooleanSafeParcelable(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BooleanSafeParcelable)) {
            return false;
        }
        BooleanSafeParcelable otherBooleanSafeParcelable =
            (BooleanSafeParcelable) other;
        return this.value == otherBooleanSafeParcelable.value;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array, so equal values always give equal hashes.
        return Arrays.hashCode(new Object[] {this.value});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(20293, parcel);
        // Field 1 is declared with size 4 because the boolean is written as an int, 1 for true and
        // 0 for false.
        CommonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.value ? 1 : 0);
        // Needs the value returned by the begin call, so that call must come first.
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }
}
