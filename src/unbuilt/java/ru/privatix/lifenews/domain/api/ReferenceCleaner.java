/*
 * Daemon thread running at background priority that waits on a reference queue. For each dequeued
 * ActionReference, it sends the reference's action to the handler in a message whose what is 3.
 * Because it is a daemon, it does not keep the process alive.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.ReferenceQueue;

/**
 * Background thread that polls garbage-collected references and reports them to the handler.
 */
public final class ReferenceCleaner extends Thread {
    public final ReferenceQueue referenceQueue;
    public final Handler handler;

    public ReferenceCleaner(ReferenceQueue referenceQueue, MainThreadHandler handler) {
        this.referenceQueue = referenceQueue;
        this.handler = handler;
        setDaemon(true);
        setName("Picasso-refQueue");
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                ActionReference remove =
                        (ActionReference) referenceQueue.remove(1000L);
                Message obtainMessage = handler.obtainMessage();
                if (remove != null) {
                    obtainMessage.what = 3;
                    obtainMessage.obj = remove.action;
                    handler.sendMessage(obtainMessage);
                } else {
                    // In the timeout case, the message that was obtained goes back to the pool
                    // without being sent.
                    obtainMessage.recycle();
                }
            } catch (InterruptedException e) {
                // An interruption ends the thread without reporting anything.
                break;
            } catch (final Exception e) {
                // Any other failure is posted to the handler's thread inside a QueueEventRunnable,
                // and the loop stops.
                handler.post(
                        new QueueEventRunnable(
                                this,
                                e,
                                13));
                break;
            }
        }
    }
}
