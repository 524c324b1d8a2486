/*
 * Parcelable payload made of a version code and a non-null result list. The constructor rejects a
 * null list with NullPointerException. writeToParcel opens a header, writes field 1 as a four-byte
 * int and field 2 as a parcelable list, then closes the header using the offset returned when it
 * was opened. Whatever reads the parcel must expect the same field ids.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class ResultsPayload extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ResultsPayload> CREATOR = new SafeParcelCreator(3);

    public final int versionCode;

    public final List results;

    public ResultsPayload(int versionCode, ArrayList results) {
        this.versionCode = versionCode;
        if (results == null) {
            throw new NullPointerException("null reference");
        }
        this.results = results;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = CommonUtils.beginParcelableHeader(20293, parcel);
        CommonUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        CommonUtils.writeParcelableList(parcel, 2, this.results, false);
        CommonUtils.finishParcelableHeader(headerStart, parcel);
    }
}
