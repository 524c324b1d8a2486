/*
 * Singleton supplier whose create returns what zzne.zzo gives; the MeasurementDefaults list it
 * reads is not used.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class DefaultsSupplier implements Supplier2 {
    public static final DefaultsSupplier INSTANCE = new DefaultsSupplier();

    @Override
    public final Object create() {
        List list = MeasurementDefaults.VALUES;
        return zzne.zzo();
    }
}
