/*
 * Routes analytics events and network log results to the wrapped measurement service; events are
 * posted as tasks, while logs pass their arguments straight through unchanged.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public final class AnalyticsListener2 implements LogSink, NetworkResponseListener {

    public final com.google.android.gms.measurement.internal.b service;

    public AnalyticsListener2(com.google.android.gms.measurement.internal.b service) {
        this.service = service;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle bundle) {
        // An event with an empty origin is dropped: its name is logged as an error when a
        // processor exists, and it is silently ignored otherwise.
        if (TextUtils.isEmpty(origin)) {
            TriggerProcessor processor = service.y;
            if (processor != null) {
                TriggerProcessor.checkInitialized(processor.logger);
                processor.logger.error.log("AppId not known when logging event", name);
                return;
            }
            return;
        }
        service.zzl().post(new LogEventTask(this, origin, name, bundle));
    }

    @Override
    public final void log(String str, int status, Throwable e, byte[] data, Map map) {
        service.i(str, status, e, data, map);
    }
}
