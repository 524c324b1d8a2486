/*
 * Base of a push-style stream: subclasses implement subscribeActual, and every subscription here
 * goes through subscribeObserver. subscribe wraps a consumer in a LambdaObserver with three shared
 * callbacks. subscribeOn wraps the stream together with a scheduler. blockingFirst subscribes an
 * observer that captures the first value, then reads it.
 */
package ru.privatix.lifenews.domain.api;

import io.reactivex.internal.observers.LambdaObserver;

import java.util.NoSuchElementException;

public abstract class Observable {
    public abstract void subscribeActual(StreamObserver p0);

    /**
     * The only exception this method throws is NullPointerException. One from subscribeActual is
     * rethrown as it is. Any other throwable passes the fatal check, is reported, and is rewrapped
     * as NullPointerException with the original as cause.
     */
    public final void subscribeObserver(StreamObserver p0) {
        if (p0 == null) {
            throw new NullPointerException("observer is null");
        }
        else {
            try {
                this.subscribeActual(p0);
            }
            catch (NullPointerException e) {
                throw e;
            }
            catch (Throwable t) {
                ArrayUtils.throwIfFatal(t);
                ArrayUtils.reportError(t);
                final NullPointerException ex = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                ex.initCause(t);
                throw ex;
            }

        }
    }

    public final LambdaObserver subscribe(final Consumer consumer) {
        final ObserverCallback sharedSizer = ParcelHelper.sharedSizer;
        final ObserverCallback sharedWriter = ParcelHelper.sharedWriter;
        final ObserverCallback sharedReader = ParcelHelper.sharedReader;
        final LambdaObserver observer = new LambdaObserver(consumer, sharedSizer, sharedWriter, sharedReader);
        this.subscribeObserver(observer);
        return observer;
    }

    public final io.reactivex.internal.operators.observable.b subscribeOn(final Scheduler scheduler) {
        if (scheduler != null) {
            return new io.reactivex.internal.operators.observable.b(this, scheduler);
        }
        throw new NullPointerException("scheduler is null");
    }

    public final Object blockingFirst() {
        final BlockingFirstObserver blockingFirstObserver = new BlockingFirstObserver(1);
        try {
            this.subscribeObserver(new FirstValueObserver(blockingFirstObserver));
        }
        catch (NullPointerException e) {
            throw e;
        }
        catch (Throwable t) {
            ArrayUtils.throwIfFatal(t);
            final NullPointerException ex = new NullPointerException("subscribeActual failed");
            ex.initCause(t);
            throw ex;
        }
        // A null from getValue counts as no value and raises NoSuchElementException.
        final Object value = blockingFirstObserver.getValue();
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }
}
