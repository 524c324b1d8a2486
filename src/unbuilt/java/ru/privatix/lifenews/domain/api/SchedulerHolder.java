package ru.privatix.lifenews.domain.api;

public abstract class SchedulerHolder {
    /**
     * Keeps one shared instance of io.reactivex.internal.schedulers.b, created when the class
     * loads.
     */
    public static final io.reactivex.internal.schedulers.b SHARED_SCHEDULER = new io.reactivex.internal.schedulers.b();
}
