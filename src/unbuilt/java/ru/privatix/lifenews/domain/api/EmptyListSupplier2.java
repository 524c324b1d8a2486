/*
 * Stateless singleton Supplier2 whose get returns, on every call, the result of zzne.zzs().
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class EmptyListSupplier2 implements Supplier2 {
    public static final EmptyListSupplier2 INSTANCE = new EmptyListSupplier2();

    @Override
    public final Object get() {
        List items = FlagRegistry.items;
        return zzne.zzs();
    }
}
