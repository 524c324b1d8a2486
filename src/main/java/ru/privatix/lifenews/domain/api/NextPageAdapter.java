/*
 * A Moshi adapter that reduces a whole JSON value to the single string stored under its "next"
 * key.
 */
package ru.privatix.lifenews.domain.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NextPageAdapter extends JsonAdapter<String> {

    // Reads the "next" entry of a JSON object, or "" when it is absent.
    @Override
    public String fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");

        Object srcData = reader.readJsonValue();
        // readJsonValue consumes the whole value, so an array, string, number or null gives a null
        // map and therefore "".
        Map srcMap = srcData instanceof Map ? (Map) srcData : null;

        if (srcMap != null) {
            // A "next" value that is not a string, such as a number, makes this cast throw
            // ClassCastException.
            String res = (String) srcMap.get("next");
            return res != null ? res : "";
        }

        return "";
    }

    @Override
    public void toJson(JsonWriter writer, String s) {
        Intrinsics.checkNotNullParameter(writer, "writer");
    }
}
