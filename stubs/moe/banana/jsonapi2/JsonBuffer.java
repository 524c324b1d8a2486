// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;

/** A piece of JSON kept as read, decoded on demand by the adapter that the caller hands in. */
public class JsonBuffer {
    private final Object value;

    public JsonBuffer(Object value) {
        this.value = value;
    }

    public <T> T get(JsonAdapter<T> adapter) {
        return adapter.fromJsonValue(value);
    }
}
