/*
 * Carries two lists through an Android Parcel. Each list is written as a numbered field inside a
 * header, and the header is closed once both lists are written.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableListPair extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableListPair> CREATOR = new SafeParcelCreator(11);
    public final List firstList;
    public final List secondList;

    /**
     * Null arguments become empty lists, so neither field is ever null after construction.
     */
    public ParcelableListPair(ArrayList firstList, ArrayList secondList) {
        if (firstList == null) {
            firstList = new ArrayList();
        }
        this.firstList = firstList;
        if (secondList == null) {
            secondList = new ArrayList();
        }
        this.secondList = secondList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here must be passed to finishParcelableHeader after both lists are
        // written; otherwise the header is left incomplete.
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(20293, parcel);
        CommonUtils.writeParcelableList(parcel, 1, this.firstList, false);
        CommonUtils.writeParcelableList(parcel, 2, this.secondList, false);
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }
}
