/*
 * Base for helpers tied to one com.google.android.gms.measurement.internal.b instance: the
 * constructor passes its y field to ChunkedPacket and keeps the instance. Each getter reads one
 * field from it, passes it to b.o, then returns it, so b.o runs on every access.
 */
package ru.privatix.lifenews.domain.api;

public abstract class ServiceComponentHelper extends ChunkedPacket {
    public final com.google.android.gms.measurement.internal.b component;

    public ServiceComponentHelper(com.google.android.gms.measurement.internal.b component) {
        super(component.y);
        this.component = component;
    }

    public final AnalyticsHelper getAnalytics() {
        AnalyticsHelper analytics = this.component.t;
        com.google.android.gms.measurement.internal.b.o(analytics);
        return analytics;
    }

    public final EventsHelper getEventsHelper() {
        EventsHelper eventsHelper = this.component.c;
        com.google.android.gms.measurement.internal.b.o(eventsHelper);
        return eventsHelper;
    }

    public final MetricsLogger getMetricsLogger() {
        MetricsLogger metricsLogger = this.component.a_2;
        com.google.android.gms.measurement.internal.b.o(metricsLogger);
        return metricsLogger;
    }
}
