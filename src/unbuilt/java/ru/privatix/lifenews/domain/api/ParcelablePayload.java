/*
 * Holds an enabled flag, a byte payload and a string tag, with content-based equality and parcel
 * serialization. The flag decides whether payload and tag are checked at construction.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class ParcelablePayload extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ParcelablePayload> CREATOR = new SavedStateCreator(16);
    public final boolean enabled;
    public final byte[] payload;
    public final String tag;

    public ParcelablePayload(boolean z, byte[] bArr, String str) {
        // Null checks run only when the flag is true, so a disabled instance may carry a null
        // payload or a null tag.
        if (z) {
            CommonUtils.checkNotNull(bArr);
            CommonUtils.checkNotNull(str);
        }
        this.enabled = z;
        this.payload = bArr;
        this.tag = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelablePayload)) {
            return false;
        }
        ParcelablePayload parcelablePayload = (ParcelablePayload) obj;
        // Arrays.equals compares payload contents, so distinct arrays holding the same bytes count
        // as equal. Two null payloads match, and so do two null tags.
        if (this.enabled == parcelablePayload.enabled && Arrays.equals(this.payload, parcelablePayload.payload)) {
            String str = this.tag;
            String str2 = parcelablePayload.tag;
            if (str == str2 || (str != null && str.equals(str2))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The payload is hashed by content to agree with equals; the flag and tag are hashed
        // together first and then multiplied by 31.
        return (Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled), this.tag}) * 31) + Arrays.hashCode(this.payload);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(20293, parcel);
        // Field 1's header is written by hand, followed by the flag as int 1 or 0, before the
        // payload and tag fields 2 and 3.
        CommonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        CommonUtils.writeByteArray(parcel, 2, this.payload, false);
        CommonUtils.writeString(parcel, 3, this.tag, false);
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }
}
