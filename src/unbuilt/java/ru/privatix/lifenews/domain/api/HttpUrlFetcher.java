/*
 * Handles okhttp HttpUrl data for the fetch base class. c returns the string form of the URL, and
 * e hands back the same HttpUrl after a null check, each casting its untyped argument.
 */
package ru.privatix.lifenews.domain.api;

import okhttp3.HttpUrl;

public final class HttpUrlFetcher extends coil.fetch.a
{
    @Override
    public final String c(final Object o) {
        final HttpUrl httpUrl = (HttpUrl)o;
        final String string = httpUrl.toString();
        Intrinsics.checkExpressionValueIsNotNull(string, "data.toString()");
        return string;
    }

    @Override
    public final HttpUrl e(final Object o) {
        final HttpUrl httpUrl = (HttpUrl)o;
        Intrinsics.checkParameterIsNotNull(httpUrl, "$this$toHttpUrl");
        return httpUrl;
    }

    public HttpUrlFetcher(final FetchOptions fetchOptions) {
        super(fetchOptions);
    }
}
