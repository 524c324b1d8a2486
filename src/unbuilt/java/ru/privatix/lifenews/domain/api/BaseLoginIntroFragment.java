package ru.privatix.lifenews.domain.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.views.fragments.LoginIntroFragment;

/**
 * injectIfNeeded casts this to LoginIntroFragment, so that must be the only subclass.
 */
public abstract class BaseLoginIntroFragment extends Fragment implements ComponentProvider {
    public dagger.hilt.android.internal.managers.a hiltManager;

    public boolean injected;
    public volatile FragmentComponentCache componentManager;
    public final Object componentLock = new Object();
    public boolean injectedFlag = false;

    public BaseLoginIntroFragment() {
        super(R.layout.fragment_login_intro);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.a contextWrapper = this.hiltManager;
        boolean valid = false;
        // A second attach is allowed only for the activity behind the existing hiltManager; any
        // other activity fails the check.
        if (contextWrapper == null || FragmentComponentCache.findActivity(contextWrapper) == activity) {
            valid = true;
        }
        ViewBindingUtils.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        injectIfNeeded();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the field is volatile, so other threads see the finished cache.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentCache(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void ensureComponentManager() {
        // Built only once, from the base context, on the first attach.
        if (hiltManager == null) {
            hiltManager = new dagger.hilt.android.internal.managers.a(super.getContext(), this);
            injected = CommonUtils.isDisableFragmentGetContextFix(super.getContext());
        }
    }

    public final void injectIfNeeded() {
        // Set before injecting, so a second onAttach does not inject again.
        if (!injectedFlag) {
            injectedFlag = true;
            LoginIntroInjector injector = (LoginIntroInjector) generatedComponent();
            LoginIntroFragment loginIntroFragment = (LoginIntroFragment) this;
            FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) injector;
            loginIntroFragment.dependency = fragmentComponent.delegate.provideDependency();
            // provideDependency is called twice, so each field gets the result of its own call.
            loginIntroFragment.dependencyWrapper = new DependencyWrapper(fragmentComponent.delegate.provideDependency());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while detached unless the stored flag says otherwise; after that,
        // hiltManager is returned in place of the base context.
        if (super.getContext() == null && !injected) {
            return null;
        }
        ensureComponentManager();
        return hiltManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each inflater is cloned with a fresh instance built from it and this fragment.
        return onGetLayoutInflater.cloneInContext(new dagger.hilt.android.internal.managers.a(onGetLayoutInflater, this));
    }
}
