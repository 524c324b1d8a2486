/*
 * Bundles several unrelated deferred jobs into one Runnable whose behavior is chosen by the
 * integer type. The fields target, payload and taskId hold that job's objects and one long value.
 * Type 0 applies consent from a Bundle, type 1 applies a request record to a session tracker and
 * queues a client task, type 2 runs a wrapped task and may shut down its controller's executor,
 * and any other type sleeps until a target time before running its task.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.onesignal.OneSignal$LOG_LEVEL;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class CombinedRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public long taskId;

    public CombinedRunnable(Object target, Object payload, long taskId, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.taskId = taskId;
    }

    /**
     * Type 1 stores the tracker in payload and the record in target, the reverse of the parameter
     * order.
     */
    public CombinedRunnable(SessionTracker tracker, RequestRecord targetInfo, long newDefaultEventParams) {
        this.type = 1;
        this.payload = tracker;
        this.target = targetInfo;
        this.taskId = newDefaultEventParams;
    }

    /**
     * This constructor leaves taskId at 0. The field is public and mutable, and case 2 compares it
     * with the controller's last id.
     */
    public CombinedRunnable(PendingTaskController controller, Runnable task) {
        this.type = 2;
        this.target = controller;
        this.payload = task;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                TriggerRecord record = (TriggerRecord) target;
                Bundle bundle = (Bundle) payload;
                long receiverUid = taskId;
                // Consent from the bundle is applied only when the identity has no Google app id;
                // otherwise only a verbose log line is written.
                if (TextUtils.isEmpty(record.getIdentity().getGoogleAppId())) {
                    record.applyConsent(bundle, 0, receiverUid);
                } else {
                    record.zzj().verbose.log("Using developer consent only; google app id found");
                }
                break;
            }
            case 1: {
                ((SessionTracker) payload).applyRecord((RequestRecord) target, false, taskId);

                // The tracker's pending record is cleared only after applyRecord has used it.
                SessionTracker targetInfo = (SessionTracker) payload;
                targetInfo.pendingRecord = null;
                MeasurementClient runtime = ((SessionTracker) payload).getService();
                runtime.checkThread();
                runtime.checkReady();
                runtime.submit(new ClientTask(runtime, null, 10, 0));
                break;
            }
            case 2: {
                ((Runnable) payload).run();
                PendingTaskController controller = (PendingTaskController) target;
                long ourId = taskId;
                AtomicLong lastId = controller.lastTaskId;
                // Only the most recently registered task shuts the executor down. Example: with
                // tasks 3 and 4 queued and lastTaskId at 4, task 3 leaves the executor running and
                // task 4 calls shutdown, which rejects new tasks but still runs those already
                // submitted.
                if (lastId.get() == ourId) {
                    OneSignal$LOG_LEVEL level = OneSignal$LOG_LEVEL.INFO;
                    com.onesignal.c0.b(level, "Last Pending Task has ran, shutting down", null);
                    controller.executor.shutdown();
                }
                break;
            }
            default: {
                DelayedTaskRunner pendingTask = (DelayedTaskRunner) payload;
                // The getClass() calls here act only as null checks: a null payload throws
                // NullPointerException.
                pendingTask.getClass();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // The flag selects the clock, and both branches yield milliseconds, so taskId must
                // be a target time on that same clock.
                boolean useRealTime = ClockSource.useNanoTime;
                DelayedTaskRunner runner = (DelayedTaskRunner) payload;
                runner.getClass();
                long nowMs;
                if (!useRealTime) {
                    nowMs = unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                } else {
                    nowMs = unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
                }
                long targetId = taskId;
                // Example: a taskId of 5000 with nowMs at 4200 sleeps 800 ms; a target that is not
                // in the future runs at once.
                if (targetId > nowMs) {
                    try {
                        Thread.sleep(targetId - nowMs);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and the exception reported, and the break
                        // skips running the task.
                        Thread current = Thread.currentThread();
                        current.interrupt();
                        ExceptionHelper.handle(e);
                        break;
                    }
                }
                ((DelayedTaskRunner) payload).getClass();
                Runnable task = (Runnable) target;
                task.run();
            }
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 2:
                // Only type 2 has its own text; every other type falls back to Object.toString.
                return "PendingTaskRunnable{innerTask=" + payload + ", taskId=" + taskId + '}';
        }
        return super.toString();
    }
}
