/*
 * Stateless singleton Supplier2 whose get returns whatever zzqd.zzb() produces on each call.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzqd;

import java.util.List;

public final class EmptyFlagSupplier implements Supplier2 {
    public static final EmptyFlagSupplier INSTANCE = new EmptyFlagSupplier();

    @Override
    public final Object get() {
        List items = FlagRegistry.items;
        return zzqd.zzb();
    }
}
