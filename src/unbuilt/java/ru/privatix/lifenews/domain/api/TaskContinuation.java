/*
 * Implements several callback interfaces in one class, with the kind chosen at construction
 * picking the behaviour where methods branch. The success continuation completes at once with a
 * null result, and the task continuation maps to a constant. apply serializes a proto message to
 * bytes, and tab configuration sets nothing.
 */
package ru.privatix.lifenews.domain.api;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ru.privatix.lifenews.views.activities.UploadActivity;

public final class TaskContinuation implements Continuation, Converter, SuccessContinuation, TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    @Override
    public final Task then(Object obj) {
        // Each branch casts its input to its event type, so a mismatched object throws
        // ClassCastException, and then returns an already completed task.
        switch (this.kind) {
            case 3:
                CompletionEvent event = (CompletionEvent) obj;
                return Tasks.forResult(null);
            default:
                SyncEvent event2 = (SyncEvent) obj;
                return Tasks.forResult(null);
        }
    }

    @Override
    public final Object then(Task task) {
        // Kind 0 yields 403 and every other kind yields -1, whatever the task's outcome.
        switch (this.kind) {
            case 0:
                return 403;
            default:
                return -1;
        }
    }

    public TaskContinuation(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object obj) {
        ProtoMessage protoMessage = (ProtoMessage) obj;
        protoMessage.getClass();
        AuthProvider authProvider = ProtoDefaults.PROVIDER;
        authProvider.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // If encoding throws IOException, the bytes written before the failure are returned,
        // possibly an empty array.
        try {
            authProvider.encode(protoMessage, byteArrayOutputStream);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i2) {
        int i3 = UploadActivity.INIT_MARKER;
        Intrinsics.n(tab, "<anonymous parameter 0>");
    }
}
