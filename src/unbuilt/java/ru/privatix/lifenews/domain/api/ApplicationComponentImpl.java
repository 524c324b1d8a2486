/*
 * Application-wide component holding the context module and a lazily scoped service provider.
 * selfRef is the instance itself, which ActivityComponentHolder passes into each activity
 * component it creates.
 */
package ru.privatix.lifenews.domain.api;

public final class ApplicationComponentImpl implements AppComponent, ActivityEntryPoint, ServiceInjector, Marker {
    public final ApplicationComponentImpl selfRef = this;
    public final AppContextModule applicationContextModule;
    public final ComponentProvider lazyProvider;

    public ApplicationComponentImpl(AppContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
        this.lazyProvider = ScopedProvider.lazy(new ServiceProvider());
    }
}
