/*
 * Binder stub for sign-in callbacks that handles transaction codes 101 to 103 and reads the
 * parcelled arguments before acting. Code 101 reads an account and a status, then throws
 * UnsupportedOperationException. Codes 102 and 103 read a status and pass it to the callback's
 * result holder, each only for one callback kind. Any other code returns false, reporting the
 * transaction as not handled.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbb;
import com.google.android.gms.internal.auth_api.zbc;

public abstract class SignInCallbackStub extends zbb {

    public SignInCallbackStub(String interfaceDescriptor) {
        super(interfaceDescriptor);
    }

    @Override
    public final boolean zba(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 101: {
                final GoogleSignInAccount account = (GoogleSignInAccount) zbc.zba(data, GoogleSignInAccount.CREATOR);
                final Status status = ((Status) zbc.zba(data, Status.CREATOR));
                // zbc.zbb runs after every argument is read and before any handling, so the reads
                // must stay in this order.
                zbc.zbb(data);
                throw new UnsupportedOperationException();
            }
            case 102: {
                final Status status = ((Status) zbc.zba(data, Status.CREATOR));
                zbc.zbb(data);
                // The cast requires this stub to be a StatusCallback; any other subclass throws
                // ClassCastException for codes 102 and 103.
                StatusCallback callback = (StatusCallback) this;
                // Only the kind 0 callback handles this code
                switch (callback.kind) {
                    case 0:
                        ((StatusResultHolder) callback.resultHolder).setResult(status);
                        reply.writeNoException();
                        return true;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            case 103: {
                final Status status = ((Status) zbc.zba(data, Status.CREATOR));
                zbc.zbb(data);
                StatusCallback callback = (StatusCallback) this;
                // Only the kind 1 callback handles this code
                switch (callback.kind) {
                    case 1:
                        ((StatusResultHolder) callback.resultHolder).setResult(status);
                        reply.writeNoException();
                        return true;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            default:
                return false;
        }
    }
}
