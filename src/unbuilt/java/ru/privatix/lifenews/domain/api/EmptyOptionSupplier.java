package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzpy;

import java.util.List;

public final class EmptyOptionSupplier implements Supplier2
{
    /**
     * Shared instance; this class has no state of its own.
     */
    public static final EmptyOptionSupplier INSTANCE = new EmptyOptionSupplier();

    @Override
    public final Object createList()
    {
        // Reading the shared list initialises its holder class first.
        List list = ue3.a;
        return zzpy.zzb();
    }
}
