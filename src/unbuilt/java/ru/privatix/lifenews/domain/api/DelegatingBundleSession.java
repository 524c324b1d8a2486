/*
 * Adapts a MeasurementImpl to the MeasurementApi type by forwarding every overridden call to the
 * wrapped delegate, passing arguments and results through unchanged. It keeps no state beyond that
 * delegate, so behaviour, threading and failures are all those of the delegate.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class DelegatingBundleSession extends MeasurementApi {

    /**
     * The single target of every call; it is set once in the constructor and never replaced.
     */
    public final MeasurementImpl delegate;

    public DelegatingBundleSession(MeasurementImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final void clearProperty(String str, String str2, Bundle bundle) {
        delegate.clearProperty(str, str2, bundle);
    }

    @Override
    public final Map getProperties(String str, String str2, boolean z) {
        return delegate.getProperties(str, str2, z);
    }

    @Override
    public final List getPropertyList(String str, String str2) {
        return delegate.getPropertyList(str, str2);
    }

    @Override
    public final void zzb(String str) {
        delegate.zzb(str);
    }

    /**
     * The zza overloads differ only in their parameters; each one forwards to the delegate's
     * overload with the same signature.
     */
    @Override
    public final int zza(String str) {
        return delegate.zza(str);
    }

    @Override
    public final String zzf() {
        return delegate.zzf();
    }

    @Override
    public final String zzg() {
        return delegate.zzg();
    }

    @Override
    public final void zza(Bundle bundle) {
        delegate.zza(bundle);
    }

    @Override
    public final void zzc(String str) {
        delegate.zzc(str);
    }

    @Override
    public final String zzh() {
        return delegate.zzh();
    }

    @Override
    public final long zza() {
        return delegate.zza();
    }

    @Override
    public final String zzi() {
        return delegate.zzi();
    }
}
