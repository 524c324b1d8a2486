/*
 * Builds request and response body converters for JSON:API payloads, whose media type is
 * application/vnd.api+json. resolveAdapter turns the Java type of a body into a Document type and
 * asks the JsonAdapterRegistry for an adapter for it. requestConverter and responseConverter wrap
 * that adapter in a DocumentConverter, and both return null for any type resolveAdapter does not
 * recognise.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceIdentifier;

import okhttp3.MediaType;

public final class JsonApiConverterFactory extends BodyConverterFactory {

    public static final MediaType MEDIA_TYPE = MediaType.parse("application/vnd.api+json");
    public final JsonAdapterRegistry converter;

    public JsonApiConverterFactory( JsonAdapterRegistry converter2) {
        this.converter = converter2;
    }

    public final JsonTypeAdapter resolveAdapter(final Type type) {
        final Class rawType = ViewBindingUtils.rawType(type);

        // Checked first: an array of a ResourceIdentifier subtype, such as Post[], is read as
        // Document<Post>. isArray guards getComponentType, which is null for non-arrays.
        if (rawType.isArray() && ResourceIdentifier.class.isAssignableFrom(rawType.getComponentType())) {
            final JsonAdapterRegistry converter2 = this.converter;
            final ParameterizedTypeInfo documentType = ViewBindingUtils.parameterizedType(Document.class, rawType.getComponentType());
            return converter2.adapterFor(documentType, ConstructorMarkers.EMPTY, null);
        }

        // A List is accepted only when its type argument is a plain class implementing
        // ResourceIdentifier, so List<Post> gives Document<Post>. List<?> or a nested generic
        // argument returns null at once instead of trying the later checks. A raw List is not a
        // ParameterizedType and falls through.
        if (List.class.isAssignableFrom(rawType) && (type instanceof ParameterizedType)) {
            final Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(type2 instanceof Class) || !ResourceIdentifier.class.isAssignableFrom((Class) type2)) {
                return null;
            }
            final ParameterizedTypeInfo documentType2 = ViewBindingUtils.parameterizedType(Document.class, type2);
            final JsonAdapterRegistry converter3 = this.converter;
            return converter3.adapterFor(documentType2, ConstructorMarkers.EMPTY, null);
        }

        // A single resource type, such as Post, maps to Document<Post>.
        if (ResourceIdentifier.class.isAssignableFrom(rawType)) {
            final JsonAdapterRegistry converter4 = this.converter;
            final ParameterizedTypeInfo documentType3 = ViewBindingUtils.parameterizedType(Document.class, rawType);
            return converter4.adapterFor(documentType3, ConstructorMarkers.EMPTY, null);
        }

        // Any Document type, whatever its own type arguments, is read as Document<Resource>.
        if (Document.class.isAssignableFrom(rawType)) {
            final JsonAdapterRegistry converter5 = this.converter;
            final ParameterizedTypeInfo documentType4 = ViewBindingUtils.parameterizedType(Document.class, Resource.class);
            return converter5.adapterFor(documentType4, ConstructorMarkers.EMPTY, null);
        }

        return null;
    }

    @Override
    public CallFactory requestConverter(Type type, Annotation[] annotationArr) {
        JsonTypeAdapter jsonAdapter = resolveAdapter(type);
        if (jsonAdapter == null) {
            return null;
        }
        // The trailing 0 here and the 1 in responseConverter are the only difference between the
        // two converters.
        return new DocumentConverter(jsonAdapter, type, 0);
    }

    @Override
    public CallFactory responseConverter(Type returnType, Annotation[] annotationArr, RestClient retrofit) {
        JsonTypeAdapter jsonAdapter = resolveAdapter(returnType);
        if (jsonAdapter == null) {
            return null;
        }
        return new DocumentConverter(jsonAdapter, returnType, 1);
    }
}
