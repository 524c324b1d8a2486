/*
 * Provides a shared singleton Supplier2 whose zza returns zzot.zzb() on each call, with no
 * caching.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzot;

import java.util.List;

public final class LongSupplier implements Supplier2 {
    public static final LongSupplier INSTANCE = new LongSupplier();

    @Override // ru.privatix.lifenews.domain.api.Supplier2
    public final Object zza() {
        List entries = Collections2.ENTRIES;
        return zzot.zzb();
    }
}
