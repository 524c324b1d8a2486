/*
 * Saves a view's extra state into a Parcel and restores it: writeToParcel writes the parent state
 * and then seven fields, and the Parcel constructor reads them back in the same sequence, so any
 * added or reordered field must change in both places.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PlayerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PlayerSavedState> CREATOR = new SavedStateCreator(0);
    public String text;
    public int index;
    public float offset;
    public boolean expanded;
    public String label;
    public int width;
    public int height;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parent state goes first, then text, offset, expanded as 1 or 0, label, width, height and index;
        // a reader must consume them in exactly this order.
        super.writeToParcel(out, flags);
        out.writeString(this.text);
        out.writeFloat(this.offset);
        out.writeInt(this.expanded ? 1 : 0);
        out.writeString(this.label);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeInt(this.index);
    }

    /**
     * Used when saving; every field starts at its Java default (null strings, zero numbers, false)
     * until the caller sets it.
     */
    public PlayerSavedState(Parcelable superState) {
        super(superState);
    }

    public PlayerSavedState(Parcel parcel) {
        super(parcel);
        this.text = parcel.readString();
        this.offset = parcel.readFloat();
        // Any nonzero value reads as true, matching the 1 or 0 written for expanded.
        this.expanded = parcel.readInt() != 0;
        this.label = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.index = parcel.readInt();
    }
}
