/*
 * Auth credential for the facebook.com provider that carries one id string. The id is passed
 * through CommonUtils.checkNotEmpty on construction, copy builds a new credential with the same
 * id, and the id is written to a Parcel as field 1.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class FacebookAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<FacebookAuthCredential> CREATOR = new ParcelableCreator(28);
    public final String providerId;

    public FacebookAuthCredential(String providerId) {
        CommonUtils.checkNotEmpty(providerId);
        this.providerId = providerId;
    }

    @Override
    public final String getProvider() {
        return "facebook.com";
    }

    @Override
    public final AuthCredential copy() {
        return new FacebookAuthCredential(this.providerId);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned when the header is opened must be handed back to
        // finishParcelableHeader after the field is written.
        int beginParcelableHeader = CommonUtils.beginParcelableHeader(20293, parcel);
        CommonUtils.writeString(parcel, 1, this.providerId, false);
        CommonUtils.finishParcelableHeader(beginParcelableHeader, parcel);
    }
}
