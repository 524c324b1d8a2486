/*
 * Gives each thread its own event loop. The first currentScheduler call on a thread creates a
 * BlockingThreadEventLoop bound to that thread and stores it in the ThreadLocal. Later calls on
 * the same thread return that instance.
 */
package ru.privatix.lifenews.domain.api;

public abstract class ThreadSchedulerHolder
{
    public static final ThreadLocal<ThreadEventLoop> threadLocalScheduler;

    public static ThreadEventLoop currentScheduler() {
        final ThreadLocal<ThreadEventLoop> threadLocalScheduler = (ThreadLocal<ThreadEventLoop>)ThreadSchedulerHolder.threadLocalScheduler;
        ThreadEventLoop scheduler;
        if ((scheduler = threadLocalScheduler.get()) == null) {
            scheduler = new BlockingThreadEventLoop(Thread.currentThread());
            threadLocalScheduler.set(scheduler);
        }
        return scheduler;
    }

    static {
        threadLocalScheduler = new ThreadLocal<ThreadEventLoop>();
    }
}
