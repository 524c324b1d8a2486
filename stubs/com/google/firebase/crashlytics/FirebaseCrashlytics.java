// Stand-in for Firebase Crashlytics (a crash-reporting service, not served by the registry): a plain
// replacement that writes the recorded exceptions to the log instead of sending them.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "recorded", throwable);
    }
}
