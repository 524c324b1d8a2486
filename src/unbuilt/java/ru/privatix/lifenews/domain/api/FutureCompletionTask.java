/*
 * A Runnable that acts only if the future's value field still refers to this task. It then
 * computes a value from the listener and passes the future, this task and that value to the
 * future's helper.
 */
package ru.privatix.lifenews.domain.api;

public final class FutureCompletionTask implements Runnable {
   public final com.google.common.util.concurrent.c future;
   public final BaseInterface listener;

   public FutureCompletionTask(com.google.common.util.concurrent.c future, BaseInterface listener) {
      this.future = future;
      this.listener = listener;
   }

   public final void run() {
      com.google.common.util.concurrent.c future = this.future;
      // The future's value is no longer this task, so the run ends without touching the future.
      if (future.value != this) {
         return;
      } else {
         Object value = com.google.common.util.concurrent.c.f(this.listener);
         if (com.google.common.util.concurrent.c.ATOMIC_HELPER.b(future, this, value)) {
            // This follow-up call on the future runs only when the helper call above returns true.
            com.google.common.util.concurrent.c.c(future, false);
         }

      }
   }
}
