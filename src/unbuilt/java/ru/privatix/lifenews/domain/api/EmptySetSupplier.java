/*
 * Stateless singleton Supplier2 whose get returns whatever zzpa.zze() produces on each call.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzpa;

import java.util.List;

public final class EmptySetSupplier implements Supplier2 {
    public static final EmptySetSupplier INSTANCE = new EmptySetSupplier();

    @Override
    public final Object get() {
        List items = FlagRegistry.items;
        return zzpa.zze();
    }
}
