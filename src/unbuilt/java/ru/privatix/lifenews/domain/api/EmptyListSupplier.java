package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class EmptyListSupplier implements Supplier2
{
    /**
     * Shared instance; this class has no state of its own.
     */
    public static final EmptyListSupplier INSTANCE = new EmptyListSupplier();

    @Override
    public final Object createList()
    {
        // Reading the shared list initialises its holder class first.
        List list = ue3.a;
        return zzne.zzal();
    }
}
