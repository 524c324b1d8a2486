/*
 * Singleton Supplier2 whose get returns the result of the static zzob.zzb call, computed afresh on
 * every call.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzob;

import java.util.List;

public final class DynamicFlagSupplier implements Supplier2 {
    public static final DynamicFlagSupplier INSTANCE = new DynamicFlagSupplier();

    @Override
    public final Object get() {
        List list = Collections2.EMPTY_LIST;
        return zzob.zzb();
    }
}
