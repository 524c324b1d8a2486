/*
 * Singleton Supplier2 whose zza returns the result of the static zznp.zzc call each time it is
 * invoked.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zznp;

import java.util.List;

public final class NpFlagSupplier implements Supplier2 {
    public static final NpFlagSupplier INSTANCE = new NpFlagSupplier();

    @Override
    public final Object zza() {
        List list = Collections2.EMPTY_LIST;
        return zznp.zzc();
    }
}
