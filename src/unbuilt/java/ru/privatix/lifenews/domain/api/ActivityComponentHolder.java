/*
 * Lazily creates and caches one activity-scoped component for an Android activity, taking the
 * application component through an entry point. getGeneratedComponent guards creation with
 * double-checked locking on a private lock. createComponent throws IllegalStateException if the
 * Application does not implement ComponentManager.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

public final class ActivityComponentHolder implements ComponentManager {
    public final Activity activity;
    public final ViewModelLazy2 holder;
    /**
     * Volatile so that a thread skipping the lock still sees a fully constructed component once
     * another thread has published it.
     */
    public volatile ActivityComponentImpl component;
    public final Object lock = new Object();

    public ActivityComponentHolder(Activity activity) {
        this.activity = activity;
        this.holder = new ViewModelLazy2((ComponentActivity) activity);
    }

    @Override
    public final Object getGeneratedComponent() {
        // Double-checked lazy creation of the activity component
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    /**
     * Goes through a ViewModelProvider on the activity, so repeated calls return the handle of the
     * same retained ComponentViewModel.
     */
    public final CreationExtrasState getViewModelHandle() {
        ComponentViewModel viewModel = (ComponentViewModel) new ViewModelProvider((ComponentActivity) this.holder.activity, new ViewModelFactory(this.holder.activityCopy)).get(ComponentViewModel.class);
        return viewModel.handle;
    }

    /**
     * The entry point is cast straight to ApplicationComponentImpl, so any other implementation
     * fails here with ClassCastException.
     */
    public final ActivityComponentImpl createComponent() {
        if (this.activity.getApplication() instanceof ComponentManager) {
            ActivityEntryPoint entryPoint = (ActivityEntryPoint) ArrayUtils.entryPointOf(ActivityEntryPoint.class, this.holder);
            ApplicationComponentImpl applicationComponent = (ApplicationComponentImpl) entryPoint;
            return new ActivityComponentImpl(applicationComponent.applicationContextModule, applicationComponent.selfRef, this.activity);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Hilt Activity must be attached to an @HiltAndroidApp Application. ");
        // A plain Application class means no subclass was declared, so the message points at the
        // manifest; otherwise the message names the class that was found.
        if (Application.class.equals(this.activity.getApplication().getClass())) {
            sb.append("Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?");
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Found: ");
            sb2.append(this.activity.getApplication().getClass());
            sb.append(sb2.toString());
        }
        throw new IllegalStateException(sb.toString());
    }
}
