/*
 * Executor adapter whose behaviour depends on kind. Kind 0 wraps each task in a PriorityRunnable
 * and forwards it to the target Executor. Any other kind treats the target as a LooperExecutor.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.Executor;

public final class WrappedExecutor implements Executor {
    public final int kind;
    public final Object target;

    public WrappedExecutor(Object target, final int kind){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute(Runnable r) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind){
            case 0:
                ((Executor) target).execute(
                        new PriorityRunnable(r)
                );
                break;
            default:
                // This cast throws ClassCastException if the target is not a LooperExecutor.
                final LooperExecutor Executor2 = ((LooperExecutor)target);
                Executor2.getClass();
                // On the looper's own thread, the task runs synchronously inside execute; from any
                // other thread it is posted to the handler and runs later.
                if (Thread.currentThread() == Executor2.thread) {
                    r.run();
                } else {
                    Executor2.handler.post(r);
                }
                break;
        }
    }
}
