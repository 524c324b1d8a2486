/*
 * A coroutine tied to one thread and an event loop. When it completes on a different thread, it
 * unparks the bound thread so that thread can resume.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.locks.LockSupport;

public final class BlockingCoroutine extends CoroutineBase {
    public final TaskLoop parentJob;
    public final Thread thread;

    public BlockingCoroutine(ContinuationState parentContext, Thread thread, TaskLoop eventLoop) {
        super(parentContext, true);
        this.thread = thread;
        this.parentJob = eventLoop;
    }

    @Override
    public final void afterCompletion(Object obj) {
        Thread currentThread = Thread.currentThread();
        Thread thread = this.thread;
        // Completion on the bound thread itself needs no wake-up; unpark is only needed when
        // another thread completes the coroutine.
        if (!KotlinRuntime.areEqual(currentThread, thread)) {
            LockSupport.unpark(thread);
        }
    }

}
