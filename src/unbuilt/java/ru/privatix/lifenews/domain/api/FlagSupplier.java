/*
 * A shared singleton supplier whose zza returns the value of zznp.zzd().
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zznp;

import java.util.List;

public final class FlagSupplier implements Supplier2 {
    public static final FlagSupplier instance = new FlagSupplier();

    @Override
    public final Object zza() {
        // Reading this static field makes sure Collections2 is initialized before the value is
        // read.
        List list = Collections2.items;
        return zznp.zzd();
    }
}
