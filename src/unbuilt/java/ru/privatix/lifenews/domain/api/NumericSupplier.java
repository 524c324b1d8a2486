package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zznj;

import java.util.List;

/**
 * Stateless singleton that wraps zznj.zza() for Supplier2 callers.
 */
public final class NumericSupplier implements Supplier2 {
    public static final NumericSupplier INSTANCE = new NumericSupplier();

    @Override // ru.privatix.lifenews.domain.api.Supplier2
    public final Object zza() {
        List entries = Collections2.ENTRIES;
        // The int cast narrows the value before boxing, so callers always receive an Integer.
        return Integer.valueOf((int) zznj.zza());
    }
}
