/*
 * Wraps an IBinder and a string through its base class, adding no members of its own.
 */
package ru.privatix.lifenews.domain.api;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class RemoteServiceProxy extends zza implements ViewHandle {
    public RemoteServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
