/*
 * Base activity that lazily builds one ActivityComponentHolder and uses it to supply the generated
 * component and the view-model creation extras. The constructor registers a context-available
 * listener. onCreate runs only when the application also implements GeneratedComponentManager; it
 * fetches the holder's view-model handle and fills in the default creation extras if none are set.
 * onDestroy clears those extras again. The view-model factory is produced by ViewModelFactories
 * wrapping the default factory.
 */
package ru.privatix.lifenews.domain.api;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager {

    /**
     * Volatile, so a holder published inside the lock is fully visible to threads that read the
     * field without locking.
     */
    public volatile ActivityComponentHolder componentManagerInstance;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public CreationExtrasState lifecycleHelper;

    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this, 8));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().getGeneratedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentHolder componentManager() {
        // Double-checked locking. The second null test inside the lock stops two threads that both
        // saw null from each building a holder.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = new ActivityComponentHolder(this);
                }
            }
        }
        return componentManagerInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = componentManager().getViewModelHandle();
            if (lifecycleHelper.hasNoExtras()) {
                lifecycleHelper.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.extras = null;
        }
    }
}
