/*
 * Captures an activity, a JSON data array, a background flag and an action id. When run, it logs a
 * debug message and passes all four unchanged to c0.x. This happens only if c0.b is non-null;
 * otherwise the run does nothing.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Activity;

import com.onesignal.c0;

import org.json.JSONArray;

public final class NotificationOpenTask implements Runnable {
    public final Activity activity;
    public final JSONArray data;
    public final boolean fromBackground;
    public final String actionId;

    public NotificationOpenTask(Activity activity, JSONArray data, boolean fromBackground, String actionId) {
        this.activity = activity;
        this.data = data;
        this.fromBackground = fromBackground;
        this.actionId = actionId;
    }

    @Override
    public final void run() {
        if (c0.b != null) {
            c0.u_2.getClass();
            StateDelegate.logDebug("Running handleNotificationOpen() operation from pending queue.");
            c0.x(this.activity, this.data, this.fromBackground, this.actionId);
        }
    }
}
