/*
 * ResultListener built on an IBinder; the binder and string go straight to zza.
 */
package ru.privatix.lifenews.domain.api;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class ServiceProxy extends zza implements ResultListener {
    public ServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
