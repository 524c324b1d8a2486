/*
 * Records a throwable with the time and thread of the call, then passes it to the controller's
 * executor.
 */
package ru.privatix.lifenews.domain.api;

public final class CrashReporter {
    public final CrashCore core;

    public CrashReporter(CrashCore crashCore) {
        this.core = crashCore;
    }

    public final void recordException(Throwable th) {
        com.google.firebase.crashlytics.internal.common.a controller = this.core.controller;
        Thread currentThread = Thread.currentThread();
        // Calling getClass here throws NullPointerException if the controller is null.
        controller.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        ExceptionLogTask event = new ExceptionLogTask(controller, currentTimeMillis, th, currentThread);
        BackgroundWorker executor = controller.e;
        executor.getClass();
        // The current thread and time are captured before submitting, so they reflect the caller.
        executor.submit(new WorkerRunnable(executor, event, 3));
    }
}
