/*
 * Adapts one Brightcove Analytics instance to two listener roles. As an EventListener it forwards
 * each received event to one of the static Analytics handlers. As an IAnalyticsErrorListener it
 * passes each error to another handler. The integer kind fixed at construction picks the event
 * handler, so one class can serve many event subscriptions, each with its own instance.
 */
package ru.privatix.lifenews.domain.api;

import com.brightcove.player.analytics.Analytics;
import com.brightcove.player.analytics.IAnalyticsErrorListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

public final class AnalyticsEventForwarder implements EventListener, IAnalyticsErrorListener {
    public final Analytics analytics;
    /**
     * Selects the handler in processEvent. Values 0 to 24 have explicit branches, and any other
     * value takes the default branch.
     */
    public final int eventKind;

    /**
     * The kind is not range-checked; an out-of-range value is accepted and later handled by the
     * default branch.
     */
    public AnalyticsEventForwarder(Analytics analytics, int eventKind) {
        this.eventKind = eventKind;
        this.analytics = analytics;
    }

    // Dispatches the event to the Analytics handler selected by eventKind
    @Override
    public final void processEvent(Event event) {
        // Kinds 1, 2 and 24 and the default branch all route to Analytics.f. Every other kind from
        // 0 to 23 has its own distinct handler; for example, a forwarder built with kind 3 sends
        // its events to Analytics.r.
        switch (this.eventKind) {
            case 0:
                Analytics.w(this.analytics, event);
                return;
            case 1:
                Analytics.f(this.analytics, event);
                return;
            case 2:
                Analytics.f(this.analytics, event);
                return;
            case 3:
                Analytics.r(this.analytics, event);
                return;
            case 4:
                Analytics.s(this.analytics, event);
                return;
            case 5:
                Analytics.e(this.analytics, event);
                return;
            case 6:
                Analytics.h(this.analytics, event);
                return;
            case 7:
                Analytics.l(this.analytics, event);
                return;
            case 8:
                Analytics.o(this.analytics, event);
                return;
            case 9:
                Analytics.g(this.analytics, event);
                return;
            case 10:
                Analytics.c(this.analytics, event);
                return;
            case 11:
                Analytics.d(this.analytics, event);
                return;
            case 12:
                Analytics.t(this.analytics, event);
                return;
            case 13:
                Analytics.m(this.analytics, event);
                return;
            case 14:
                Analytics.k(this.analytics, event);
                return;
            case 15:
                Analytics.i(this.analytics, event);
                return;
            case 16:
                Analytics.v(this.analytics, event);
                return;
            case 17:
                Analytics.p(this.analytics, event);
                return;
            case 18:
                Analytics.j(this.analytics, event);
                return;
            case 19:
                Analytics.a(this.analytics, event);
                return;
            case 20:
                Analytics.x(this.analytics, event);
                return;
            case 21:
                Analytics.q(this.analytics, event);
                return;
            case 22:
                Analytics.n(this.analytics, event);
                return;
            case 23:
                Analytics.u(this.analytics, event);
                return;
            case 24:
                Analytics.f(this.analytics, event);
                return;
            default:
                Analytics.f(this.analytics, event);
                return;
        }
    }

    @Override
    public final void onAnalyticsError(Throwable throwable) {
        // Error forwarding ignores eventKind, so every instance sends throwables to the same
        // Analytics.b handler.
        Analytics.b(this.analytics, throwable);
    }
}
