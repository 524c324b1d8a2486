// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters for JSON:API bodies: a Document, one Resource (the primary data) or a List of
 * resources (the primary data array). Other types are left to the next converter factory.
 */
public final class JsonApiConverterFactory extends Converter.Factory {
    private static final MediaType JSON_API = MediaType.get("application/vnd.api+json");
    private final Moshi moshi;

    private JsonApiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    public static JsonApiConverterFactory create(Moshi moshi) { return new JsonApiConverterFactory(moshi); }

    private static boolean isResourceList(Type type) {
        return Types.getRawType(type) == List.class && type instanceof ParameterizedType
                && Resource.class.isAssignableFrom(Types.getRawType(Types.collectionElementType(type, List.class)));
    }

    private static boolean isDocumentOrResource(Type type) {
        Class<?> raw = Types.getRawType(type);
        return raw == Document.class || Resource.class.isAssignableFrom(raw);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (isResourceList(type)) {
            JsonAdapter<Document> documents = moshi.adapter(Document.class);
            return (Converter<ResponseBody, List<Resource>>) body -> {
                try (ResponseBody b = body) {
                    Document document = documents.fromJson(b.source());
                    return document == null ? null : document.getData();
                }
            };
        }
        if (!isDocumentOrResource(type)) return null;
        JsonAdapter<Object> adapter = moshi.adapter(type);
        return (Converter<ResponseBody, Object>) body -> {
            try (ResponseBody b = body) {
                return b.contentLength() == 0 ? null : adapter.fromJson(b.source());
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!isDocumentOrResource(type)) return null;
        JsonAdapter<Object> adapter = moshi.adapter(type);
        return (Converter<Object, RequestBody>) value -> RequestBody.create(adapter.toJson(value), JSON_API);
    }
}
