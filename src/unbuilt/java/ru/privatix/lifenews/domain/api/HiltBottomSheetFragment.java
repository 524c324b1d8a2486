/*
 * Base bottom-sheet fragment that wires Hilt injection. On first attach it creates its
 * componentContext and creates its component holder lazily under a lock. It routes getContext, the
 * layout inflater and the default ViewModel factory through Hilt. Both onAttach overloads run the
 * same setup, and the injected flag limits injection to whichever runs first. The inject step
 * casts this to PhoneAlreadyInUseFragment, so a subclass must be one to attach without
 * ClassCastException.
 */
package ru.privatix.lifenews.domain.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.privatix.lifenews.views.fragments.PhoneAlreadyInUseFragment;

public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager
{
    public dagger.hilt.android.internal.managers.a componentContext;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unlocked first null check in componentManager sees a holder published by
     * another thread.
     */
    public volatile FragmentComponentHolder generatedComponentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public HiltBottomSheetFragment() {
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.initComponentContext();
        if (!this.injected) {
            this.injected = true;
            final FragmentComponent fragmentComponent = (FragmentComponent)this.componentManager();
            final PhoneAlreadyInUseFragment phoneAlreadyInUseFragment = (PhoneAlreadyInUseFragment)this;
            // only a null check of the component is left of the injection
            fragmentComponent.getClass();
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final dagger.hilt.android.internal.managers.a componentContext = this.componentContext;
        // Attaching again is accepted only for the activity the stored componentContext unwraps
        // to. Any other activity fails this check.
        final boolean b = componentContext == null || FragmentComponentHolder.unwrap(componentContext) == activity;
        ViewBindingUtils.checkState(b, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        if (!this.injected) {
            this.injected = true;
            final FragmentComponent fragmentComponent = (FragmentComponent)this.componentManager();
            final PhoneAlreadyInUseFragment phoneAlreadyInUseFragment = (PhoneAlreadyInUseFragment)this;
            fragmentComponent.getClass();
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no holder exists, and the second check
     * stops two threads from each creating one.
     */
    @Override
    public final Object componentManager() {
        if (this.generatedComponentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new FragmentComponentHolder(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            final Context context = super.getContext();
            this.componentContext = new dagger.hilt.android.internal.managers.a(context, this);
            // Read once, together with the componentContext, so later getContext calls use the
            // flag value from first attach.
            this.disableGetContextFix = CommonUtils.isDisableFragmentGetContextFix(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach the superclass has no context, so null is returned. The exception is when
        // the fix is disabled; then the componentContext is created anyway.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.initComponentContext();
        return (Context)this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a context built from the original inflater and this fragment.
        return onGetLayoutInflater.cloneInContext((Context)new dagger.hilt.android.internal.managers.a(onGetLayoutInflater, this));
    }
}
