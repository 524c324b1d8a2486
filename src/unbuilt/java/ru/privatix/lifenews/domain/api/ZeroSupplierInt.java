package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class ZeroSupplierInt implements Supplier2 {
  public static final ZeroSupplierInt INSTANCE =  new ZeroSupplierInt();

    /**
     * Returns zzne.zzag() cast to int and boxed as an Integer.
     */
    @Override public final Object zza() {
    // Reading the list makes sure FlagDefinitions is initialised first.
    List list = FlagDefinitions.all;
    return (int) zzne.zzag();
  }
}
