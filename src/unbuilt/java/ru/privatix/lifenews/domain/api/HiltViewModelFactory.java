/*
 * Creates view models through one of two factories, chosen by whether the class name is in a key
 * set. forActivity assembles the key set and a component builder from the activity's component and
 * keeps the given factory as the fallback.
 */
package ru.privatix.lifenews.domain.api;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    public static final FactoryKey sharedHelper = new FactoryKey();
    public final Set hiltViewModelKeys;
    public final ViewModelProvider.Factory delegateFactory;
    public final ComponentViewModelFactory componentFactory;

    // View models whose class names are registered go to the component factory, all others to the delegate.
    @Override
    public final ViewModel create(Class modelClass, CreationExtras extras) {
        String name = modelClass.getName();
        // getName returns the binary name, so a nested class must be keyed as Outer$Inner to
        // match.
        if (hiltViewModelKeys.contains(name)) {
            return componentFactory.create(modelClass, extras);
        }
        return delegateFactory.create(modelClass, extras);
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Routes the same way as the overload above, for callers that pass no CreationExtras.
        String name = modelClass.getName();
        if (hiltViewModelKeys.contains(name)) {
            return componentFactory.create(modelClass);
        }
        return delegateFactory.create(modelClass);
    }

    public HiltViewModelFactory(Set hiltViewModelKeys, ViewModelProvider.Factory delegateFactory, ViewModelComponentBuilder builder) {
        this.hiltViewModelKeys = hiltViewModelKeys;
        this.delegateFactory = delegateFactory;
        // One ComponentViewModelFactory is built here and reused by every create call.
        componentFactory = new ComponentViewModelFactory(builder);
    }

    public static HiltViewModelFactory forActivity(ComponentActivity activity, ViewModelProvider.Factory factory) {
        // The entry point is cast to ActivityComponent, so any other type throws
        // ClassCastException here.
        ActivityComponent component = (ActivityComponent) SupportUtils.getEntryPoint(ActivityEntryPoint.class, activity);
        ImmutableSet keys = component.getViewModelKeys();
        RetainedComponent retainedComponent = component.retainedComponent;
        AppComponent appComponent = component.appComponent;
        ViewModelComponentBuilderImpl builder = new ViewModelComponentBuilderImpl(appComponent, retainedComponent, 0);
        return new HiltViewModelFactory(keys, factory, builder);
    }
}
