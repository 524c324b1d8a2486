/*
 * Holds a millisecond limit together with a continuation and that continuation's context; run()
 * builds the timeout message from the limit and passes the exception, which references this
 * coroutine, to cancelCoroutine.
 */
package ru.privatix.lifenews.domain.api;

import kotlinx.coroutines.TimeoutCancellationException;

// Coroutine that cancels itself with a TimeoutCancellationException when run
public final class TimeoutCoroutine extends CoroutineBase implements Runnable {
    public final long timeMillis;
    public TimeoutCoroutine(long timeMillis, Continuation2 uCont) {
        super(uCont, uCont.getContext());
        this.timeMillis = timeMillis;
    }

    @Override
    public final String describeState() {
        // For example, a timeMillis of 500 appends "(timeMillis=500)" to the base description.
        return super.describeState() + "(timeMillis=" + timeMillis + ")";
    }

    @Override
    public final void run() {
        CoroutineScopes.getDelay(TAG);
        String message = "Timed out waiting for " + timeMillis + " ms";
        cancelCoroutine(new TimeoutCancellationException(message, this));
    }
}
