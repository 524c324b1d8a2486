/*
 * Activity callbacks: subclasses must handle attachment, while idle handling defaults to nothing.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Activity;

public abstract class ActivityLifecycleHook {
    public abstract void onActivityAttached(Activity activity);

    public void onActivityIdle(Activity idle) {
    }
}
