/*
 * Builds one static collection from PlatformKt.items() through two sequence helper calls when the
 * class loads.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Collection;

public abstract class CollectionHolder {
   public static final Collection allItems = (Collection)kotlin.sequences.b.A0(kotlin.sequences.a.k0(PlatformKt.items()));
}
