/*
 * Lazily fetches an ApplicationComponent from the activity's ComponentViewModel and caches it,
 * using double-checked locking so the lookup runs under the lock only while nothing is cached.
 */
package ru.privatix.lifenews.domain.api;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelLazy2 implements GeneratedComponentManager {

    public final Object lock = new Object();
    /**
     * volatile lets the unlocked first check see a fully published reference; the field holds the
     * component, not the ViewModel itself.
     */
    public volatile ApplicationComponent viewModel;
    public final ComponentActivity activity;
    public final ComponentActivity activityCopy;

    public ViewModelLazy2(ComponentActivity activity) {
        this.activity = activity;
        this.activityCopy = activity;
    }

    @Override
    public final Object getValue() {
        if (viewModel == null) {
            synchronized (lock) {
                if (viewModel == null) {
                    ViewModelProvider provider = new ViewModelProvider(activity,
                            new ViewModelFactory(activityCopy));
                    viewModel = provider.get(ComponentViewModel.class).component;
                }
            }
        }
        return viewModel;
    }
}
