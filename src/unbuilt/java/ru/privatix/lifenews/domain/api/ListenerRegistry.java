/*
 * Maps event classes to listener-to-executor maps and also holds a default executor and an
 * initially empty pending-event queue. addListener holds the instance lock, creates the
 * ChangeEvent entry on first use, and records which executor delivers to each listener.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry implements Marker7, EventPublisher {

    public final Executor executor;
    public final HashMap listenersByType;
    public ArrayDeque pendingEvents;


    public ListenerRegistry(Executor executor) {

        this.listenersByType = new HashMap<>();
        this.pendingEvents = new ArrayDeque<>();

        this.executor = executor;
    }

    public final void addListener(Executor executor, ChangeEventListener listener) {
        synchronized (this) {
            // getClass acts as a null check, so a null executor throws before anything is stored.
            // Adding the same listener again replaces its executor.
            executor.getClass();
            if (!this.listenersByType.containsKey(ChangeEvent.class)) {
                this.listenersByType.put(ChangeEvent.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap)this.listenersByType.get(ChangeEvent.class)).put(listener, executor);
        }
    }
}
