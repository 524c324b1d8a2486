/*
 * ExceptionalResult for a cancelled continuation: a null cause becomes a CancellationException
 * naming the continuation, and handled passes through unchanged.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends ExceptionalResult {
    // Accessed reflectively through RESUMED_UPDATER
    private volatile int _resumed$volatile = 0;
    /**
     * The updater binds the field by its name string and needs a volatile int, so renaming or
     * retyping it fails at class initialization.
     */
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed$volatile");

    public CancelledContinuation(Continuation2 continuation, Throwable th, boolean handled) {
        super(th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th, handled);
    }

}
