/*
 * FutureTask with a natural order: tasks with background set sort ahead of the others, then tasks
 * sort by a creation index from a shared counter, so tasks of equal priority run first in, first
 * out. Failures are logged under the task's name before the future completes.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.internal.measurement.zzcl;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PrioritizedFutureTask extends FutureTask implements Comparable{
    public final WorkerScheduler owner;
    public final long index;
    public final String name;
    public final boolean background;

    @Override
    public final int compareTo(Object obj) {
        PrioritizedFutureTask prioritizedFutureTask = (PrioritizedFutureTask) obj;
        // For example, a background task with index 9 sorts before a non-background task with
        // index 2, and two non-background tasks with indexes 2 and 9 keep that order.
        if (this.background != prioritizedFutureTask.background) {
            return this.background ? -1 : 1;
        } else {
            long j = this.index;
            long j2 = prioritizedFutureTask.index;
            if (j < j2) {
                return -1;
            }
            if (j > j2) {
                return 1;
            }
            this.owner.zzj().warn.log("Two tasks share the same index. index", Long.valueOf(this.index));
            return 0;
        }
    }

    public PrioritizedFutureTask(WorkerScheduler scheduler, Runnable runnable, boolean background, String name) {
        super(zzcl.zza().zza(runnable), null);
        this.index = WorkerScheduler.taskCounter.getAndIncrement();
        this.owner = scheduler;
        this.name = name;
        this.background = background;
        if (this.index == Long.MAX_VALUE) {
            scheduler.zzj().error.log("Tasks index overflow");
        }
    }

    public PrioritizedFutureTask(WorkerScheduler scheduler, Callable callable, boolean background) {
        super(zzcl.zza().zza(callable));
        this.index = WorkerScheduler.taskCounter.getAndIncrement();
        this.owner = scheduler;
        // Callable tasks have no caller-given name, so this fixed text becomes their error log
        // message.
        this.name = "Task exception on worker thread";
        this.background = background;
        if (this.index == Long.MAX_VALUE) {
            scheduler.zzj().error.log("Tasks index overflow");
        }
    }

    @Override
    public final void setException(Throwable th) {
        this.owner.zzj().error.log(this.name, th);
        super.setException(th);
    }
}
