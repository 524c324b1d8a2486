package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzne;

import java.util.List;

public final class ZeroSupplier implements Supplier2  {
  public static final  ZeroSupplier INSTANCE =  new ZeroSupplier();

  /**
   * Returns zzne.zzap() as an Object. All callers share the single INSTANCE.
   */
  @Override public final Object zza() {
    // Reading the list makes sure FlagDefinitions is initialised first.
    List list = FlagDefinitions.all;
    return zzne.zzap();
  }
}
