/*
 * Applies one method parameter to a request builder in one of two modes chosen by type. In one
 * mode it adds every entry of a Headers value to the builder's headers; in the other it sets the
 * builder's URL to the value's string form. A null value fails in both modes, with an exception
 * built from the method and the parameter index.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.Method;

import okhttp3.Headers;

public final class HeaderOrUrlParamHandler extends ParcelHelper {
   public final Method reflectMethod;
   public final int parameterIndex;
   // 0 handles a Headers parameter, anything else a @Url parameter
   public final int type;

   public HeaderOrUrlParamHandler(Method reflectMethod, int parameterIndex, int type) {
      this.type = type;
      this.reflectMethod = reflectMethod;
      this.parameterIndex = parameterIndex;
   }


   @Override
   public final void encodeNullableValue(RequestBuilder builder, Object value) {
      Method method = this.reflectMethod;
      int index = this.parameterIndex;
      switch (this.type)
      {
         case 0:
            Headers headers = (Headers) value;
            if (headers == null) {
               throw PermissionRequester.createException(method, index, "Headers parameter must not be null.");
            } else {
               builder.headersBuilder
                       .addAll(headers);
               return;
            }
         default:
            if (value == null) {
               throw PermissionRequester.createException(method, index, "@Url parameter is null.");
            }
            // Any non-null object is accepted here, and its toString result becomes the URL text.
            builder.url = value.toString();
      }
   }
}
