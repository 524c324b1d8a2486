/*
 * Gathers several JSON:API adapters into one class, with kind choosing the behaviour. Kinds 0 to 2
 * wrap another adapter and change one reader or writer setting around its call. Kinds 3 and 4 read
 * and write relationship objects, sending "data" through a ResourceIdentifier adapter and "meta"
 * and "links" through a JsonBuffer adapter. Kind 5 buffers a resource, finds its "type" and picks
 * a class from a map. The two Object fields mean different things depending on which constructor
 * ran.
 */
package ru.privatix.lifenews.domain.api;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceIdentifier;

/**
 * Behaviour depends on {@code kind}: 0 serializes nulls, 1 is lenient, 2 fails on unknown
 * properties, 3 handles {@link HasMany}, 4 handles {@link HasOne}, anything else picks a
 * {@link Resource} adapter by the "type" property.
 */
public final class JsonApiAdapter extends JsonAdapter {

    /**
     * Fixed per instance, and every method switches on it; only the third constructor chooses it
     * (5).
     */
    public final int kind;
    /**
     * From the first constructor, the wrapped adapter; from the second, a ResourceIdentifier
     * adapter; from the third, a map of type names to classes.
     */
    public final Object delegate;
    /**
     * From the first constructor, its first argument; from the second, a JsonBuffer adapter; from
     * the third, the Moshi used to look up adapters.
     */
    public final Object moshi;

    /**
     * Arguments cross over: typeAdapter lands in delegate, which kinds 0 to 2 call, and delegate
     * lands in moshi, which those kinds never read.
     */
    public JsonApiAdapter(JsonAdapter delegate, JsonAdapter typeAdapter, int kind) {
        super();
        this.kind = kind;
        this.moshi = delegate;
        this.delegate = typeAdapter;
    }

    /**
     * Sets up the relationship kinds: the ResourceIdentifier adapter reads and writes "data"
     * entries, and the JsonBuffer adapter handles "meta" and "links".
     */
    public JsonApiAdapter(Moshi moshi, int kind) {
        this.kind = kind;
        Set annotations = ConstructorMarkers.EMPTY_SET;
        this.delegate = moshi.adapter(ResourceIdentifier.class, annotations);
        this.moshi = moshi.adapter(JsonBuffer.class, annotations);
    }

    /**
     * Map keys are "type" values and map values are classes; a "default" key, if present, catches
     * every type that isn't listed.
     */
    public JsonApiAdapter(Map types, Moshi moshi) {
        this.kind = 5;
        this.delegate = types;
        this.moshi = moshi;
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        String propertyName;
        JsonAdapter adapterToUse;

        switch (this.kind) {
            case 3: {
                HasMany relationships = new HasMany();
                reader.g();
                while (reader.O()) {
                    String property = reader.V();
                    // getClass() throws NullPointerException on a null name before the string
                    // switch runs.
                    property.getClass();
                    switch (property) {
                        case "data": {
                            JsonAdapter adapter = (JsonAdapter) this.delegate;
                            // A null "data" sets hasData false, which toJson turns back into
                            // "data": null rather than an empty array; otherwise each array
                            // element is decoded as a ResourceIdentifier and added one by one.
                            if (reader.Y()
                                    == JsonReader.Token.NULL) {
                                relationships.hasData = false;
                                reader.W();
                            } else {
                                reader.b();
                                while (reader.O()) {
                                    relationships.add((ResourceIdentifier) adapter.fromJson(reader));
                                }
                                reader.v();
                            }
                            break;
                        }
                        case "links": {
                            relationships.setLinks((JsonBuffer) ArrayUtils.readValue(reader, (JsonAdapter) this.moshi));
                            break;
                        }
                        case "meta": {
                            relationships.setMeta((JsonBuffer) ArrayUtils.readValue(reader, (JsonAdapter) this.moshi));
                            break;
                        }
                        default: {
                            reader.f0();
                        }
                    }
                }
                reader.B();
                return relationships;
            }
            case 4: {
                HasOne relationship = new HasOne();
                reader.g();
                while (reader.O()) {
                    String name = reader.V();
                    name.getClass();
                    switch (name) {
                        case "data":
                            // A null "data" gets no separate branch here; the token goes straight
                            // to ArrayUtils.readValue with the ResourceIdentifier adapter.
                            relationship.set((ResourceIdentifier)
                                    ArrayUtils.readValue(reader, (JsonAdapter) this.delegate));
                            break;
                        case "meta":
                            relationship.setMeta((JsonBuffer)
                                    ArrayUtils.readValue(reader, (JsonAdapter) this.moshi));
                            break;
                        case "links":
                            relationship.setLinks((JsonBuffer)
                                    ArrayUtils.readValue(reader, (JsonAdapter) this.moshi));
                            break;
                        default:
                            reader.f0();
                            break;
                    }
                }
                reader.B();
                return relationship;
            }
            case 0:
                return ((JsonAdapter) this.delegate).fromJson(reader);
            case 1: {
                // reader.e is set to true only for the delegate's call; finally puts back the
                // earlier value even if the delegate throws, so the caller's reader is left as it
                // was.
                boolean lenient = reader.e;
                reader.e = true;
                try {
                    return ((JsonAdapter) this.delegate).fromJson(reader);
                } finally {
                    reader.e = lenient;
                }
            }
            case 2: {
                // Same save, set and restore pattern as case 1, applied to reader.s.
                boolean failOnUnknown = reader.s;
                reader.s = true;
                try {
                    return ((JsonAdapter) this.delegate).fromJson(reader);
                } finally {
                    reader.s = failOnUnknown;
                }
            }
            default: {
                // Buffer the whole value so the "type" property can be read ahead of decoding.
                Buffer3 static_buffer = new Buffer3();
                ArrayUtils.copyValue(reader, new BufferJsonWriter(static_buffer));
                // The scan for "type" runs on a copy, so static_buffer still holds the complete
                // value for the chosen adapter, and "type" may come after any other property.
                Buffer3 copy = new Buffer3();
                static_buffer.copyTo(0L, copy, static_buffer.size);
                BufferJsonReader typeReader = new BufferJsonReader(copy);
                typeReader.g();

                propertyName = null;
                // Only top-level names are checked, and the first "type" wins; other values go to
                // typeReader.f0(), and if no "type" turns up, propertyName stays null.
                for (; ; ) {
                    if (!typeReader.O()) {
                        break;
                    } else if (typeReader.V().equals("type")) {
                        propertyName = typeReader.X();
                        break;
                    } else {
                        typeReader.f0();
                    }
                }

                adapterToUse = null;
                // Example: with a map holding "articles" and "default", {"id":"7","type":"videos"}
                // misses "videos", so the "default" class's adapter decodes the buffer; without
                // "default" this throws JsonDataException "Unknown type of resource: videos".
                if (((Map) this.delegate).containsKey(propertyName)) {
                    Moshi moshiObj = ((Moshi) this.moshi);
                    Class clazz = (Class) ((Map) this.delegate).get(propertyName);
                    moshiObj.getClass();
                    adapterToUse = moshiObj.adapterFor(clazz, ConstructorMarkers.EMPTY_SET, null);
                } else {
                    if (((Map) this.delegate).containsKey("default")) {
                        Moshi moshiObjDefault = ((Moshi) this.moshi);
                        Class defaultClazz = (Class) ((Map) this.delegate).get("default");
                        moshiObjDefault.getClass();
                        adapterToUse = moshiObjDefault.adapterFor(defaultClazz, ConstructorMarkers.EMPTY_SET, null);
                    } else {
                        throw new JsonDataException(CodeHelpers.joinStrings("Unknown type of resource: ", propertyName));
                    }
                }

                return (Resource) adapterToUse.fromJson(static_buffer);
            }
        }
    }

    @Override
    public final boolean isLenient() {
        switch (this.kind) {
            case 0:
                return ((JsonAdapter) this.delegate).isLenient();
            case 1:
                return true;
            case 2:
                return ((JsonAdapter) this.delegate).isLenient();
            default:
                return super.isLenient();
        }
    }

    @Override
    public final void toJson(JsonWriter2 writer, Object value) {
        switch (this.kind) {
            case 0: {
                // Forces writer.serializeNulls on for the wrapped adapter's call and restores the
                // caller's setting in finally, even if the call throws.
                boolean oldSerializeNulls = writer.serializeNulls;
                writer.serializeNulls = true;
                try {
                    ((JsonAdapter) this.delegate).toJson(writer, value);
                } finally {
                    writer.serializeNulls = oldSerializeNulls;
                }
                return;
            }
            case 1: {
                boolean oldLenient = writer.lenient;
                writer.lenient = true;
                try {
                    ((JsonAdapter) this.delegate).toJson(writer, value);
                } finally {
                    writer.lenient = oldLenient;
                }
                return;
            }
            // Kind 2 writes through the wrapped adapter unchanged; it changes reader.s only in
            // fromJson.
            case 2:
                ((JsonAdapter) this.delegate).toJson(writer, value);
                return;
            case 3: {
                HasMany relationships = (HasMany) value;
                // Keys are always written in the order data, meta, links, whatever order they had
                // when read.
                writer.beginObject();
                writer.name("data");
                if (relationships.hasData) {
                    writer.beginArray();
                    Iterator iterator = relationships.linkedResources.iterator();
                    while (iterator.hasNext()) {
                        ((JsonAdapter) delegate).toJson(writer, iterator.next());
                    }
                    writer.endArray();
                } else {
                    // A missing "data" is written as an explicit null; serializeNulls is forced on
                    // just for nullValue() and then restored.
                    boolean oldSerializeNulls = writer.serializeNulls;
                    try {
                        writer.serializeNulls = true;
                        writer.nullValue();
                    } finally {
                        writer.serializeNulls = oldSerializeNulls;
                    }
                }
                writer.name("meta");
                ArrayUtils.writeValue(writer, (JsonAdapter) moshi, relationships.getMeta(), false);
                writer.name("links");
                ArrayUtils.writeValue(writer, (JsonAdapter) moshi, relationships.getLinks(), false);
                writer.endObject();
                return;
            }
            case 4: {
                HasOne relationship = (HasOne) value;
                writer.beginObject();
                writer.name("data");
                ArrayUtils.writeValue(writer, (JsonAdapter) delegate, relationship.linkedResource, true);
                writer.name("meta");
                ArrayUtils.writeValue(writer, (JsonAdapter) moshi,
                        relationship.getMeta(), false);
                writer.name("links");
                ArrayUtils.writeValue(writer, (JsonAdapter) moshi,
                        relationship.getLinks(), false);
                writer.endObject();
                return;
            }
            default: {
                // The adapter comes from the resource's runtime class, not from the type map, so
                // writing never consults the map.
                Resource resource = (Resource) value;
                Moshi moshi = (Moshi) this.moshi;
                moshi.getClass();
                moshi.adapterFor(resource.getClass(),
                        ConstructorMarkers.EMPTY_SET,
                        null).toJson(writer, resource);
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Example: for kind 1 wrapping an adapter whose string is X, this returns "X.lenient()";
        // other kinds use the base text.
        switch (this.kind) {
            case 0:
                return delegate + ".serializeNulls()";
            case 1:
                return delegate + ".lenient()";
            case 2:
                return delegate + ".failOnUnknown()";
            default:
                return super.toString();
        }
    }
}
