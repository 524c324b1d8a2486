/*
 * A shared, field-less Supplier whose get returns the result of zzne.zzat() on each call.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class SupplierSingleton implements Supplier {

    public static final SupplierSingleton INSTANCE = new SupplierSingleton();

    @Override
    public final Object get() {
        List list = ListHolder.VALUES;
        return zzne.zzat();
    }
}
