/*
 * Builds a ServiceImpl on demand from nine providers: seven passed in and two scheduler providers
 * read from static fields. Each get() pulls every provider once, in constructor order, and casts
 * each result to the parameter type ServiceImpl expects.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory2
        implements SupplierFactory {

    public final Provider contextProvider;
    public final Provider jmProvider;

    public final Provider efProvider;
    public final Provider userProvider;
    public final Provider executorProvider;
    public final Provider htProvider;
    public final Provider ctProviderOne;
    public final Provider ctProviderTwo;
    public final Provider vsProvider;

    public ServiceFactory2(
            Provider contextProvider,
            Provider jmProvider,
            Provider efProvider,
            ServiceFactory userProvider,
            Provider executorProvider,
            Provider htProvider,
            Provider vsProvider

    ) {
        this.contextProvider = contextProvider;
        this.jmProvider = jmProvider;
        this.efProvider = efProvider;
        this.userProvider = userProvider;
        this.executorProvider = executorProvider;
        this.htProvider = htProvider;
        // Both scheduler providers are copied from static fields when the factory is built, so
        // later reassignment of those fields doesn't reach this instance.
        this.ctProviderOne = Dispatcher.schedulerProvider;
        this.ctProviderTwo = ArrayUtils.schedulerProvider;
        this.vsProvider = vsProvider;
    }

    @Override
    public final Object get() {
        // All providers share the raw Provider type, so swapped constructor arguments still
        // compile and only fail here, with a ClassCastException.
        return new ServiceImpl(
                (Context) contextProvider.get(),
                (ApiClient) jmProvider.get(),
                (ResourceHandle) efProvider.get(),
                (UserSource) userProvider.get(),
                (Executor) executorProvider.get(),
                (Repository) htProvider.get(),
                (Scheduler) ctProviderOne.get(),
                (Scheduler) ctProviderTwo.get(),
                (CacheStore) vsProvider.get()
        );
    }
}
