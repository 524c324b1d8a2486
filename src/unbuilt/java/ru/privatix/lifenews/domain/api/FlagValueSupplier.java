/*
 * Singleton Supplier2 whose get casts the result of zzne.zzi to int and returns it boxed as an
 * Integer on every call.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class FlagValueSupplier implements Supplier2 {
    public static final FlagValueSupplier INSTANCE = new FlagValueSupplier();

    @Override
    public final Object get() {
        List list = Collections2.EMPTY_LIST;
        return Integer.valueOf((int) zzne.zzi());
    }
}
