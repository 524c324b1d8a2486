/*
 * Supplies response converters for Optional return types through the shared FACTORY instance.
 * create returns null for every other raw type. For Optional, it asks the client for a body
 * converter of the wrapped type and wraps that converter in a.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

public final class OptionalTypeAdapterFactory extends ConverterFactory {
    public static final OptionalTypeAdapterFactory FACTORY = new OptionalTypeAdapterFactory();

    @Override
    public final ResponseConverter create(Type returnType, Annotation[] annotations, ApiClient retrofit) {
        Class<?> rawType = PermissionRequester.getRawType(returnType);
        if (rawType != Optional.class) {
            return null;
        }

        // Takes the bound of type argument 0. A raw Optional with no type argument fails the
        // ParameterizedType cast.
        Type responseType = PermissionRequester.getParameterUpperBound(/* position= */ 0, (ParameterizedType) returnType);
        ResponseConverter delegate = retrofit.responseBodyConverter(responseType, annotations);
        return new io.michaelrocks.libphonenumber.android.internal.a(delegate, 12);
    }
}
