/*
 * Listener for one pending composition load, identified by key. Whether it receives the loaded
 * composition (mode 0) or a Throwable (any other mode), it removes key from
 * CompositionLoader.pendingTasks and sets the shared done flag.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RequestCallback implements ResultListener {

    /**
     * Passed in by the creator, so the creator can see that a result, success or failure, has
     * arrived.
     */
    public final AtomicBoolean done;

    public final String key;
    public final int mode;

    public RequestCallback(String str, AtomicBoolean atomicBoolean, int i) {
        this.mode = i;
        this.key = str;
        this.done = atomicBoolean;
    }

    @Override 
    public final void onResult(Object obj) {
        int i = this.mode;
        AtomicBoolean atomicBoolean = this.done;
        String str = this.key;
        switch (i) {
            case 0:
                LoadedComposition loadedComposition = (LoadedComposition) obj;
                CompositionLoader.pendingTasks.remove(str);
                atomicBoolean.set(true);
                return;
            default:
                Throwable th = (Throwable) obj;
                CompositionLoader.pendingTasks.remove(str);
                atomicBoolean.set(true);
                return;
        }
    }
}
