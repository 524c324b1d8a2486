package ru.privatix.lifenews.domain.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.privatix.lifenews.views.fragments.SmsConfirmFragment;

/**
 * Bottom sheet base that creates its component manager on attach and injects fields once; every
 * subclass must be an SmsConfirmFragment, because of the cast below.
 */
public abstract class BaseHiltBottomSheetFragment
        extends BottomSheetDialogFragment
        implements ComponentManagerOwner {
    public dagger.hilt.android.internal.managers.a componentManager;
    public boolean disableGetContextFix;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ensureComponentManager();
        injectIfNeeded();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.a componentManager = this.componentManager;
        // A retained fragment reattached to a different activity would keep stale bindings, so
        // that case is rejected here.
        ViewBindingUtils.checkState(
                componentManager == null || FragmentComponentHolder.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentManager();
        injectIfNeeded();
    }

    public volatile FragmentComponentHolder generatedComponentHolder;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the volatile field publishes the holder to other threads once it
        // is set.
        if (generatedComponentHolder == null) {
            synchronized (componentLock) {
                if (generatedComponentHolder == null) {
                    generatedComponentHolder = new FragmentComponentHolder(this);
                }
            }
        }
        return generatedComponentHolder.generatedComponent();
    }

    public void ensureComponentManager() {
        if (componentManager == null) {
            componentManager =
                    new dagger.hilt.android.internal.managers.a(super.getContext(), this);
            // Read once, together with the manager, from the host context at creation.
            disableGetContextFix = CommonUtils.isDisableFragmentGetContextFix(super.getContext());
        }
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a later onAttach through either overload never
            // injects again.
            injected = true;
            SmsConfirmFragmentInjector injector = (SmsConfirmFragmentInjector) generatedComponent();
            SmsConfirmFragment fragment = (SmsConfirmFragment) this;
            ActivityComponent activityComponent = ((CompositeListener) injector).delegate;
            fragment.confirmService = (ConfirmService) activityComponent.serviceProvider.get();
            fragment.dependency = activityComponent.provideDependency();
        }
    }

    @Override
    public Context getContext() {
        // A detached fragment reports no context unless the fix is disabled, in which case the
        // manager is returned anyway.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new inflater is cloned on every call, so nothing is shared between calls.
        return inflater.cloneInContext(
                new dagger.hilt.android.internal.managers.a(inflater, this));
    }
}
