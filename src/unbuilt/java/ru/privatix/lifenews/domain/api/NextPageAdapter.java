package ru.privatix.lifenews.domain.api;

import java.util.Map;

/**
 * Reads only; anything other than a JSON object decodes to an empty string.
 */
public final class NextPageAdapter extends JsonTypeAdapter {

    // Reads the "next" entry of a JSON object, or "" when it is absent.
    @Override
    public String fromJson(com.squareup.moshi.a reader) {
        RuntimeChecks.checkParameter(reader, "reader");

        Object srcData = reader.b0();
        Map srcMap = srcData instanceof Map ? (Map) srcData : null;

        if (srcMap != null) {
            // A "next" value that is not a string throws ClassCastException.
            String res = (String) srcMap.get("next");
            return res != null ? res : "";
        }

        return "";
    }

    public void toJson(JsonWriter2 writer, String s) {
        RuntimeChecks.checkParameter(writer, "writer");
    }

    @Override
    public void toJson(JsonWriter2 writer, Object value) {
        toJson(writer, (String) value);
    }
}
