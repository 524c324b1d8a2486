/*
 * Parcelable result that bundles entries, a header, a token string, optional credential details
 * and user extras, and tags. The constructor rejects null entries, header or tags and checks that
 * the token is not empty, while details and extras may be null. writeToParcel writes each field
 * under its own numbered id between a begin and a finish header call. CREATOR, a ParcelCreator
 * built with 9, is the Parcelable creator for this type.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class AccountStatusResult extends ParcelableBase {
    public static final Parcelable.Creator<AccountStatusResult> CREATOR = new ParcelCreator(9);

    public final List entries;
    public final ResultHeader header;

    public final String token;

    public final AuthCredentialData details;
    public final AuthUserImpl extras;
    public final List tags;

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // The value returned by beginParcelableHeader is handed to finishParcelableHeader after
        // all fields are written, so every field write must stay between those two calls.
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(
                20293, parcel);
        CommonUtils.writeParcelableList(parcel, 1, entries, false);
        CommonUtils.writeParcelable(parcel, 2, this.header, flag, false);
        CommonUtils.writeString(parcel, 3, this.token, false);
        CommonUtils.writeParcelable(parcel, 4, this.details, flag, false);
        CommonUtils.writeParcelable(parcel, 5, this.extras, flag, false);
        CommonUtils.writeParcelableList(parcel, 6, tags, false);
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }

    public AccountStatusResult(ArrayList entries, ResultHeader header, String token, AuthCredentialData details, AuthUserImpl extras,
                               ArrayList tags) {

        if (entries == null) {
            throw new NullPointerException("null reference");
        }
        this.entries = entries;
        if (header == null) {
            throw new NullPointerException("null reference");
        }
        this.header = header;
        CommonUtils.checkNotEmpty(token);
        this.token = token;
        this.details = details;
        this.extras = extras;
        if (tags == null) {
            throw new NullPointerException("null reference");
        }
        this.tags = tags;
    }

}
