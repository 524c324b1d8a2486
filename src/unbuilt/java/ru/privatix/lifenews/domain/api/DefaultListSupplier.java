/*
 * Provides a shared singleton Supplier2 whose zza returns whatever zzne.zzaq() produces on each
 * call, with no caching.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class DefaultListSupplier implements Supplier2 {
    public static final DefaultListSupplier INSTANCE = new DefaultListSupplier();

    @Override // ru.privatix.lifenews.domain.api.Supplier2
    public final Object zza() {
        List entries = Collections2.ENTRIES;
        return zzne.zzaq();
    }
}
