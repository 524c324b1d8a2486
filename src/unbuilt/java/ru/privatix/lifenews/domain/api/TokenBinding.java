/*
 * A parcelable token binding made of a status parsed from its name and an optional id. The
 * constructor rejects a null or unknown status name, equality and hashing use both fields, and
 * writeToParcel writes the status name as field 2 and the id as field 3 between opening and
 * finishing a header.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.fido.fido2.api.common.TokenBinding$TokenBindingStatus;
import com.google.android.gms.fido.fido2.api.common.TokenBinding$UnsupportedTokenBindingStatusException;
import com.google.android.gms.internal.fido.zzar;

import java.util.Arrays;

public final class TokenBinding extends AbstractSafeParcelable {
   @NonNull
   public static final Parcelable.Creator<TokenBinding> CREATOR = new SafeParcelCreator(10);
   public final TokenBinding$TokenBindingStatus status;
   public final String tokenBindingId;

   static {
      new TokenBinding(TokenBinding$TokenBindingStatus.SUPPORTED.toString(), null);
      new TokenBinding(TokenBinding$TokenBindingStatus.NOT_SUPPORTED.toString(), null);
   }

   public TokenBinding(String statusName, String tokenBindingId) {
      CommonUtils.checkNotNull(statusName);

      try {
         this.status = TokenBinding$TokenBindingStatus.fromString(statusName);
      } catch (TokenBinding$UnsupportedTokenBindingStatusException exception) {
         throw new IllegalArgumentException(exception);
      }

      this.tokenBindingId = tokenBindingId;
   }

   public final boolean equals(Object obj) {
      if (!(obj instanceof TokenBinding)) {
         return false;
      } else {
         TokenBinding other = (TokenBinding)obj;
         TokenBinding$TokenBindingStatus otherStatus = other.status;
         return zzar.zza(this.status, otherStatus) && zzar.zza(this.tokenBindingId, other.tokenBindingId);
      }
   }

   public final int hashCode() {
      // The hash covers the status and the id together, matching equals; a null id is simply one
      // element of the hashed array.
      return Arrays.hashCode(new Object[]{this.status, this.tokenBindingId});
   }

   public final void writeToParcel(Parcel dest, int flags) {
      // The header opened here is closed by finishParcelableHeader after both fields, so the
      // fields written in between belong to this object.
      int start = CommonUtils.beginParcelableHeader(20293, dest);
      CommonUtils.writeString(dest, 2, this.status.toString(), false);
      CommonUtils.writeString(dest, 3, this.tokenBindingId, false);
      CommonUtils.finishParcelableHeader(start, dest);
   }
}
