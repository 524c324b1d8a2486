package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class IntValueProvider implements Supplier2 {
    public static final IntValueProvider INSTANCE = new IntValueProvider();

    @Override
    public final Object getValue() {
        // Reading the list makes sure the registry class is loaded
        List flags = FlagRegistry.FLAGS;
        // The cast means callers receive a boxed Integer.
        return (int) zzne.zzai();
    }
}
