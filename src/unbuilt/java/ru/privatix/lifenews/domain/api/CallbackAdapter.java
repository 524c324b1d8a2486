/*
 * Callback whose behaviour is picked by the kind field and the object in payload: it settles FCM
 * broadcast results, filters items, completes an orchestrator job or a Kotlin continuation from a
 * Task, or collects entries and builds a protobuf tag. Each method casts payload to its own
 * expected type, so an adapter built for one use throws ClassCastException when used for another.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.proto.Protobuf$IntEncoding;
import com.onesignal.FCMBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Result;

public final class CallbackAdapter implements OnCompleteListener, EventCallback, ItemPredicate {

    /**
     * Branch selector for the callbacks; append treats it as the next insertion index and build as
     * the tag number.
     */
    public int kind = 0;
    public Object payload;

    public CallbackAdapter() { }

    public CallbackAdapter(Object receiver, int kind) {
        this.kind = kind;
        payload = receiver;
    }

    /**
     * Both paths leave kind at 0: a value other than 3 keeps the default int encoding for build,
     * while 3 starts an empty list for append.
     */
    public CallbackAdapter(int kind) {
        if (kind != 3) {
            payload = Protobuf$IntEncoding.DEFAULT;
            return;
        }
        payload = new ArrayList<>();
        this.kind = 0;
    }

    public static CallbackAdapter create() {
        return new CallbackAdapter(2);
    }

    @Override
    public void onReceive(CallbackEvent event) {
        switch (kind) {
            case 0:
                FCMBroadcastReceiver fcmBroadcastReceiver = (FCMBroadcastReceiver) payload;
                // For an ordered broadcast every branch sets RESULT_OK, and only a duplicate or
                // consumed event also aborts it; non-ordered broadcasts and kinds other than 0 get
                // no action.
                if (event == null) {
                    if (fcmBroadcastReceiver.isOrderedBroadcast()) {
                        fcmBroadcastReceiver.setResultCode(Activity.RESULT_OK);
                    }
                } else if (event.duplicate || event.consumed) {
                    if (fcmBroadcastReceiver.isOrderedBroadcast()) {
                        fcmBroadcastReceiver.abortBroadcast();
                        fcmBroadcastReceiver.setResultCode(Activity.RESULT_OK);
                    }
                } else {
                    if (fcmBroadcastReceiver.isOrderedBroadcast()) {
                        fcmBroadcastReceiver.setResultCode(Activity.RESULT_OK);
                    }
                }
        }
    }

    /**
     * With kind at 0, three calls place entries at 0, 1 and 2 and leave kind at 3.
     */
    public void append(ListEntry entry) {
        ((List) payload).add(kind++, entry);
    }

    public ProtobufTag build() {
        return new ProtobufTag(kind, (Protobuf$IntEncoding) payload);
    }

    /**
     * Kind 0 accepts every candidate; other kinds filter against the FilterHost in payload.
     */
    public boolean matches(FilterCandidate candidate) {
        switch (kind) {
            case 0:
                return true;
            default: {
                FilterItem entry = (FilterItem) candidate;
                FilterHost host = (FilterHost) payload;
                // Flagged items only pass in mode 4
                if (entry.flagged && ((ModeValue) host.options.mode()).code != 4) {
                    return false;
                }
                // Inverted mode passes only items that are neither marked nor active, so a marked,
                // active item passes normally but fails when inverted.
                if (host.options.isInverted()) {
                    return !(entry.marked || entry.isActive());
                } else {
                    return entry.marked || !entry.isActive();
                }
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0: {
                ObjectPair pair = (ObjectPair) payload;
                OrchestratorJob job = (OrchestratorJob) pair.first;
                TaskOrchestrator orchestrator = (TaskOrchestrator) pair.second;
                // The exception is checked before cancellation, and the job leaves the
                // orchestrator under its lock only after its source has been completed.
                Exception exception = task.getException();
                if (exception != null) {
                    TaskOrchestrator.LOG.log(2, job.name.toUpperCase(), "- Finished with ERROR.", exception);
                    if (job.dispatchExceptions) {
                        ErrorDispatcher.dispatch(((EngineCallback) orchestrator.callback).owner, exception, false);
                    }
                    job.source.trySetException(exception);
                } else if (task.isCanceled()) {
                    TaskOrchestrator.LOG.log(1, job.name.toUpperCase(), "- Finished because ABORTED.");
                    job.source.trySetException(new CancellationException());
                } else {
                    TaskOrchestrator.LOG.log(1, job.name.toUpperCase(), "- Finished.");
                    job.source.trySetResult(task.getResult());
                }
                synchronized (orchestrator.lock) {
                    TaskOrchestrator.removeJob(orchestrator, job);
                }
                return;
            }
            default: {
                Exception exception = task.getException();
                TaskContinuation continuation = (TaskContinuation) payload;
                // Cancellation cancels the continuation; a failure is wrapped by createFailure so
                // that resuming throws it inside the coroutine.
                if (exception == null) {
                    if (task.isCanceled()) {
                        continuation.cancel(null);
                    } else {
                        continuation.resumeWith(Result.constructor_impl(task.getResult()));
                    }
                } else {
                    continuation.resumeWith(Result.constructor_impl(kotlin.ResultKt.createFailure(exception)));
                }
                return;
            }
        }
    }

    @Override
    public boolean test(Object zzbe) {
        return matches((FilterCandidate) zzbe);
    }
}
