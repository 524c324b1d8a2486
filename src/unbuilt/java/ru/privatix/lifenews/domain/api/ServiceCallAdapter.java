/*
 * An HttpMethodBase whose adapt step passes the call to a RequestConverter and returns its result.
 */
package ru.privatix.lifenews.domain.api;

import okhttp3.Call;

public final class ServiceCallAdapter extends HttpMethodBase {

    public final RequestConverter adapter;

    public ServiceCallAdapter(
            RequestSpec requestSpec,
            Call.Factory callFactory,
            CallFactory responseConverter,
            RequestConverter adapter) {
        super(requestSpec, callFactory, responseConverter);
        this.adapter = adapter;
    }

    @Override
    public final Object adapt(Method2 kCall, Object[] args) {
        // The args array is ignored; only the call object reaches the adapter.
        return adapter.adapt(kCall);
    }
}
