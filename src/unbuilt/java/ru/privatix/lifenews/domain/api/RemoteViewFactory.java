/*
 * Client-side Binder proxy that asks a remote service to create a view. It sends two binder
 * wrappers, a string and an int, and returns the resulting handle; the two methods differ only in
 * transaction code.
 */
package ru.privatix.lifenews.domain.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class RemoteViewFactory extends zza {
    public final ViewHandle createView(BinderWrapper wrapper, String str, int i, BinderWrapper wrapper2) throws RemoteException {
        // The arguments are written in a fixed order that the remote side reads back in the same
        // order, so reordering these writes would break the call.
        Parcel data = zza();
        zzc.zzf(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zzf(data, wrapper2);
        Parcel reply = zzB(2, data);
        // The returned binder is read before the reply parcel is recycled, because a parcel cannot
        // be read after recycling.
        ViewHandle handle = BinderWrapper.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public final ViewHandle createViewWithCallback(BinderWrapper wrapper, String str, int i, BinderWrapper wrapper2) throws RemoteException {
        Parcel data = zza();
        zzc.zzf(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        zzc.zzf(data, wrapper2);
        // Transaction code 3 selects the callback variant; the parcel layout is the same as in
        // createView.
        Parcel reply = zzB(3, data);
        ViewHandle handle = BinderWrapper.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public RemoteViewFactory(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
