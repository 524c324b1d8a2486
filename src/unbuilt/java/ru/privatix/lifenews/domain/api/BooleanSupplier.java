/*
 * Provides a shared singleton Supplier2 whose zza returns zzoi.zzb() on each call, with no
 * caching.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzoi;

import java.util.List;

public final class BooleanSupplier implements Supplier2 {
    public static final BooleanSupplier INSTANCE = new BooleanSupplier();

    @Override // ru.privatix.lifenews.domain.api.Supplier2
    public final Object zza() {
        List entries = Collections2.ENTRIES;
        return zzoi.zzb();
    }
}
