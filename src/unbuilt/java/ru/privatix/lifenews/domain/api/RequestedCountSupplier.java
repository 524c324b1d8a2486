/*
 * A shared singleton supplier whose zza returns zzne.zzaa() as a boxed Integer.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class RequestedCountSupplier implements Supplier2 {
    public static final RequestedCountSupplier instance = new RequestedCountSupplier();

    @Override
    public final Object zza() {
        List list = Collections2.items;
        // The int cast keeps only the low 32 bits of a wider value.
        return Integer.valueOf((int) zzne.zzaa());
    }
}
