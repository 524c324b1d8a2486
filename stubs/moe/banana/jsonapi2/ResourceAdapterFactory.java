// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Moshi adapters for JSON:API documents and for the resource classes added to the builder. A resource's
 * attributes are its fields (named by {@link Json} where present); HasOne and HasMany fields are its
 * relationships.
 */
public final class ResourceAdapterFactory implements JsonAdapter.Factory {
    private final Map<String, Class<? extends Resource>> types;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
        this.types = types;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final Map<String, Class<? extends Resource>> types = new HashMap<>();

        public Builder add(Class<?>... classes) {
            for (Class<?> c : classes) {
                JsonApi api = c.getAnnotation(JsonApi.class);
                if (api == null) throw new IllegalArgumentException(c + " has no @JsonApi type");
                types.put(api.type(), c.asSubclass(Resource.class));
            }
            return this;
        }

        public ResourceAdapterFactory build() { return new ResourceAdapterFactory(new HashMap<>(types)); }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) return null;
        Class<?> raw = Types.getRawType(type);
        if (raw == Document.class) return new DocumentAdapter(moshi).nullSafe();
        if (Resource.class.isAssignableFrom(raw)) {
            DocumentAdapter documents = new DocumentAdapter(moshi);
            // A resource on its own is read and written as the primary data of a document.
            return new JsonAdapter<Resource>() {
                @Override
                public Resource fromJson(JsonReader reader) throws IOException {
                    Document document = documents.fromJson(reader);
                    return document.getData().isEmpty() ? null : document.getData().get(0);
                }

                @Override
                public void toJson(JsonWriter writer, Resource value) throws IOException {
                    Document document = new Document();
                    document.add(value);
                    documents.toJson(writer, document);
                }
            }.nullSafe();
        }
        return null;
    }

    private final class DocumentAdapter extends JsonAdapter<Document> {
        private final Moshi moshi;
        private final JsonAdapter<Object> any;

        DocumentAdapter(Moshi moshi) {
            this.moshi = moshi;
            this.any = moshi.adapter(Object.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Document fromJson(JsonReader reader) throws IOException {
            Map<String, Object> json = (Map<String, Object>) reader.readJsonValue();
            Document document = new Document();
            if (json == null) return document;
            Object data = json.get("data");
            if (data instanceof List) {
                document.setArray(true);
                for (Object item : (List<Object>) data) {
                    Resource r = readResource((Map<String, Object>) item);
                    if (r != null) document.add(r);
                }
            } else if (data instanceof Map) {
                Resource r = readResource((Map<String, Object>) data);
                if (r != null) document.add(r);
            }
            if (json.get("included") instanceof List) {
                for (Object item : (List<Object>) json.get("included")) {
                    Resource r = readResource((Map<String, Object>) item);
                    if (r != null) document.include(r);
                }
            }
            if (json.get("errors") instanceof List) {
                JsonAdapter<Error> errors = moshi.adapter(Error.class);
                for (Object item : (List<Object>) json.get("errors")) document.getErrors().add(errors.fromJsonValue(item));
            }
            // The primary resources' to-many relationships take their resources from the document now.
            for (Resource r : document.getData()) {
                for (Field field : fields(r.getClass())) {
                    try {
                        if (field.get(r) instanceof HasMany) ((HasMany<?>) field.get(r)).get(document);
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
            document.setMeta((Map<String, Object>) json.get("meta"));
            document.setLinks((Map<String, Object>) json.get("links"));
            return document;
        }

        @SuppressWarnings("unchecked")
        private Resource readResource(Map<String, Object> json) throws IOException {
            Class<? extends Resource> type = types.getOrDefault((String) json.get("type"), UntypedResource.class);
            try {
                Resource resource = type.getDeclaredConstructor().newInstance();
                resource.setType((String) json.get("type"));
                resource.setId(json.get("id") == null ? null : String.valueOf(json.get("id")));
                if (json.get("links") != null) resource.setLinks(new JsonBuffer(json.get("links")));
                Map<String, Object> attributes = (Map<String, Object>) json.get("attributes");
                Map<String, Object> relationships = (Map<String, Object>) json.get("relationships");
                for (Field field : fields(type)) {
                    String name = nameOf(field);
                    if (field.getType() == HasOne.class || field.getType() == HasMany.class) {
                        Object relation = relationships == null ? null : relationships.get(name);
                        Object linkage = relation instanceof Map ? ((Map<String, Object>) relation).get("data") : null;
                        field.set(resource, field.getType() == HasOne.class ? readHasOne(linkage) : readHasMany(linkage));
                    } else if (attributes != null && attributes.containsKey(name)) {
                        field.set(resource, moshi.adapter(field.getGenericType()).fromJsonValue(attributes.get(name)));
                    }
                }
                return resource;
            } catch (ReflectiveOperationException e) {
                throw new IOException("Cannot create " + type, e);
            }
        }

        @SuppressWarnings("unchecked")
        private HasOne<?> readHasOne(Object linkage) {
            if (!(linkage instanceof Map)) return new HasOne<>();
            Map<String, Object> id = (Map<String, Object>) linkage;
            return new HasOne<>(new ResourceIdentifier((String) id.get("type"), String.valueOf(id.get("id"))));
        }

        @SuppressWarnings("unchecked")
        private HasMany<?> readHasMany(Object linkage) {
            HasMany<?> many = new HasMany<>();
            if (linkage instanceof List) {
                for (Object item : (List<Object>) linkage) {
                    Map<String, Object> id = (Map<String, Object>) item;
                    many.add(new ResourceIdentifier((String) id.get("type"), String.valueOf(id.get("id"))));
                }
            }
            return many;
        }

        @Override
        public void toJson(JsonWriter writer, Document document) throws IOException {
            Map<String, Object> json = new LinkedHashMap<>();
            if (document.isArray() || document.getData().size() > 1) {
                List<Object> data = new ArrayList<>();
                for (Resource r : document.getData()) data.add(writeResource(r));
                json.put("data", data);
            } else if (!document.getData().isEmpty()) {
                json.put("data", writeResource(document.getData().get(0)));
            }
            if (!document.getIncluded().isEmpty()) {
                List<Object> included = new ArrayList<>();
                for (Resource r : document.getIncluded()) included.add(writeResource(r));
                json.put("included", included);
            }
            if (document.hasError()) json.put("errors", moshi.adapter(Types.newParameterizedType(List.class, Error.class)).toJsonValue(document.getErrors()));
            if (document.getMeta() != null) json.put("meta", document.getMeta());
            if (document.getLinks() != null) json.put("links", document.getLinks());
            any.toJson(writer, json);
        }

        private Map<String, Object> writeResource(Resource resource) {
            Map<String, Object> json = new LinkedHashMap<>();
            Map<String, Object> attributes = new LinkedHashMap<>();
            Map<String, Object> relationships = new LinkedHashMap<>();
            json.put("type", resource.getType());
            if (resource.getId() != null) json.put("id", resource.getId());
            try {
                for (Field field : fields(resource.getClass())) {
                    Object value = field.get(resource);
                    if (value == null) continue;
                    if (value instanceof HasOne) {
                        ResourceIdentifier id = ((HasOne<?>) value).getLinkage();
                        relationships.put(nameOf(field), single("data", id == null ? null : identifier(id)));
                    } else if (value instanceof HasMany) {
                        List<Object> ids = new ArrayList<>();
                        for (ResourceIdentifier id : ((HasMany<?>) value).getLinkage()) ids.add(identifier(id));
                        relationships.put(nameOf(field), single("data", ids));
                    } else {
                        attributes.put(nameOf(field), moshi.adapter(field.getGenericType()).toJsonValue(value));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!attributes.isEmpty()) json.put("attributes", attributes);
            if (!relationships.isEmpty()) json.put("relationships", relationships);
            return json;
        }
    }

    /** A resource of a type that no class was added for: only its type, id and links are kept. */
    static final class UntypedResource extends Resource {
    }

    private static Map<String, Object> identifier(ResourceIdentifier id) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", id.getType());
        json.put("id", id.getId());
        return json;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put(key, value);
        return json;
    }

    /** The attribute and relationship fields of a resource class, from the class up to Resource. */
    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Resource.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String nameOf(Field field) {
        Json json = field.getAnnotation(Json.class);
        return json != null ? json.name() : field.getName();
    }
}
