/*
 * Logs each distinct warning message at most once under the LOTTIE tag. The static
 * WarningRegistry.messages set remembers which messages have already been written.
 */
package ru.privatix.lifenews.domain.api;

import android.util.Log;

import java.util.HashSet;

public abstract class WarnOnceLogger {
    public static final WarningRegistry loggerState = new WarningRegistry();

    /**
     * Calling this static method triggers class initialisation, which creates loggerState before
     * any warning is logged.
     */
    public static void ensureLoaded() {
        loggerState.getClass();
    }

    public static void warnOnce(String str) {
        loggerState.getClass();
        HashSet hashSet = WarningRegistry.messages;
        if (!hashSet.contains(str)) {
            Log.w("LOTTIE", str, null);
            hashSet.add(str);
        }
    }

    /**
     * Messages are deduplicated by text alone, so a later call with the same text but a different
     * Throwable logs nothing.
     */
    public static void warnOnceWithError(String str, Throwable th) {
        loggerState.getClass();
        HashSet hashSet = WarningRegistry.messages;
        if (!hashSet.contains(str)) {
            Log.w("LOTTIE", str, th);
            hashSet.add(str);
        }
    }
}
