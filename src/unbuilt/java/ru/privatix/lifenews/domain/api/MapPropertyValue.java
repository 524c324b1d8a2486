/*
 * A property value backed by a map keyed by StreamingSettings; emptiness comes from the map, and
 * the nullable flag is fixed at construction.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Map;

public final class MapPropertyValue extends PropertyValue {
   public final Map map;
   public final boolean nullable;

   public MapPropertyValue(Map map, boolean nullable) {
      this.map = map;
      this.nullable = nullable;
   }

   @Override
   public final boolean isNullable() {
      return this.nullable;
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final PropertyEntry get(StreamingSettings key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // A key that is missing from the map yields null, while a null key is rejected by the check
      // above.
      return (PropertyEntry) this.map.get(key);
   }
}
