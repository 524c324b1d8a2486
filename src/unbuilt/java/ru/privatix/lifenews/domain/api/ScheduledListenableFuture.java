/*
 * Future that takes completion from a listenable delegate and timing from a scheduled one: delay
 * and ordering come from the scheduled future, and delegate() exposes the listenable one to the
 * forwarding base.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledListenableFuture extends ForwardingFutureBase implements ScheduledFuture {
    public final ListenableFutureCompat listenableFuture;
    public final ScheduledFuture scheduledFuture;

    public ScheduledListenableFuture(
            com.google.common.util.concurrent.c listenableDelegate, ScheduledFuture scheduledDelegate) {
        listenableFuture = listenableDelegate;
        scheduledFuture = scheduledDelegate;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The scheduled future is cancelled only when the delegate's cancel succeeds, so a
        // delegate that has already finished leaves its schedule alone.
        boolean cancelled = cancelDelegate(mayInterruptIfRunning);
        if (cancelled) {
            scheduledFuture.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    @Override
    public int compareTo(Object other) {
        return scheduledFuture.compareTo((Delayed) other);
    }

    @Override
    public Object delegate() {
        return listenableFuture;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return scheduledFuture.getDelay(unit);
    }
}
