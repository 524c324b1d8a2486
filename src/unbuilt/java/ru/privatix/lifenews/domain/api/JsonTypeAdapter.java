/*
 * A base class for Gson stream adapters: subclasses implement read and write, and nullSafe wraps
 * this adapter in a NullSafeAdapter, passing 2.
 */
package ru.privatix.lifenews.domain.api;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class JsonTypeAdapter {
   public final NullSafeAdapter nullSafe() {
      return new NullSafeAdapter(this, 2);
   }

   public abstract Object read(JsonReader reader) throws IOException;

   public abstract void write(JsonWriter writer, Object value) throws IOException;
}
