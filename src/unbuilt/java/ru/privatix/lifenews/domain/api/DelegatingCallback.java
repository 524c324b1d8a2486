/*
 * Adapts one stored delegate object to several unrelated callback interfaces. Each interface
 * method casts the delegate to the one type it expects. An instance therefore works only through
 * the method that matches the object it was built with, and any other method throws
 * ClassCastException at its cast. Apart from the activity-result handler, each method forwards to
 * the delegate or wraps it without keeping state of its own.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.Charset;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.views.fragments.LoginIntroFragment;
import ru.privatix.lifenews.views.fragments.ProfileFragment;

public final class DelegatingCallback implements SuccessContinuation, Converter, RequirementsWatcher.Listener, CacheWriter.ProgressListener, ActivityResultCallback, ValueConsumer {
    public final Object delegate;

    public DelegatingCallback(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(Object obj) {
        // The delegate must be a Function1. obj is passed to it unchanged, and any result is
        // discarded.
        Function1 tmp0 = (Function1) this.delegate;
        FragmentCompanion fragmentCompanion = ProfileFragment.Companion;
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(obj);
    }

    @Override
    public Object transform(Object obj) {
        SessionEventLogger logger = (SessionEventLogger) this.delegate;
        SessionEvent value = (SessionEvent) obj;
        logger.getClass();
        // The event is encoded to a string, logged at debug level, and then returned as UTF-8
        // bytes.
        String encode = SessionEvents.SESSION_EVENT_ENCODER.encode(value);
        Intrinsics.checkNotNullExpressionValue(encode, "SessionEvents.SESSION_EVENT_ENCODER.encode(value)");
        Log.d("EventGDTLogger", "Session Event: ".concat(encode));
        Charset charset = Charsets.UTF_8;
        byte[] bytes = encode.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    @Override
    public void onActivityResult(Object obj) {
        LoginIntroFragment this$0 = (LoginIntroFragment) this.delegate;
        ActivityResult result = (ActivityResult) obj;
        FragmentCompanion fragmentCompanion = LoginIntroFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int resultCode = result.getResultCode();
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Any other code only clears
        // awaitingResult below.
        if (resultCode != -1) {
            if (resultCode == 0) {
                // A cancellation records the current time in AppSettings. The fallback dialog is
                // shown only when the fragment was not already awaiting a result.
                AppSettings.INSTANCE.setOneTapLoginCancelledAt(System.currentTimeMillis());
                if (!this$0.awaitingResult) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this$0.requireContext(), R.style.MyDialogTheme);
                    builder.setMessage(R.string.dialog_title_alt_auth_with_google);
                    builder.setPositiveButton(this$0.getResources().getString(R.string.mem_yes), new DialogClickHandler(this$0, 1));
                    builder.setNegativeButton(this$0.getResources().getString(R.string.mem_cancel), new DialogButtonListener(3));
                    builder.setCancelable(true);
                    builder.create().show();
                }
            }
        } else {
            Intent data = result.getData();
            // A successful result that carries no Intent is ignored, apart from the flag reset
            // below.
            if (data != null) {
                this$0.getAuthHelper().handleActivityResult(data);
            }
        }
        // This runs on every path, so any result, whatever its code, leaves the fragment no longer
        // awaiting one.
        this$0.awaitingResult = false;
    }

    @Override
    public void onProgress(long j, long j2, long j3) {
        // Passes the delegate and all three progress values, unchanged, to
        // ProgressiveDownloader.a.
        ProgressiveDownloader.a((ProgressiveDownloader) this.delegate, j, j2, j3);
    }

    @Override
    public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int i) {
        // Uses the same forwarding pattern, this time to DownloadManager.b.
        DownloadManager.b((DownloadManager) this.delegate, requirementsWatcher, i);
    }

    @Override
    public Task then(Object obj) {
        final SyncEvent syncEvent = (SyncEvent) this.delegate;
        CompletionEvent completionEvent = (CompletionEvent) obj;
        // The incoming event is cast but otherwise ignored. The result is an already completed
        // Task that holds the delegate.
        return Tasks.forResult(syncEvent);
    }
}
