/*
 * Holds two byte arrays and writes them to a Parcel as numbered fields 1 and 2, inside a header
 * that is opened before them and closed after them.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBytePair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableBytePair> CREATOR = new SafeParcelCreator(17);
    public final byte[] first;
    public final byte[] second;

    public ParcelableBytePair(byte[] bArr, byte[] bArr2) {
        this.first = bArr;
        this.second = bArr2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(20293, parcel);
        CommonUtils.writeByteArray(parcel, 1, this.first, false);
        CommonUtils.writeByteArray(parcel, 2, this.second, false);
        // Closing uses the position returned by the begin call, so all fields must be written
        // between the two calls.
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }
}
