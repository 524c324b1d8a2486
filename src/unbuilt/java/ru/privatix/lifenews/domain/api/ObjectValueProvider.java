package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class ObjectValueProvider implements Supplier2 {
    public static final ObjectValueProvider INSTANCE = new ObjectValueProvider();

    @Override
    public final Object zza() {
        return getValue();
    }

    public final Object getValue() {
        // Reading the list makes sure the registry class is loaded
        List flags = FlagRegistry.FLAGS;
        // Each call reads the value afresh. Nothing is cached in this provider.
        return zzne.zzu();
    }
}
