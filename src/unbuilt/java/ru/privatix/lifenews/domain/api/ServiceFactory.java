/*
 * Builds a new service object on every get call from four providers, choosing the service by kind.
 * Kind 0 builds a ContextBoundService from a Context, a ResourceHandle and a ContextComponent. Any
 * other kind builds an ExecutorBoundService from an Executor, a ResourceHandle, a UserSource and a
 * Repository.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory implements SupplierFactory {
    public final InstanceProvider provider1;
    public final InstanceProvider provider2;
    public final InstanceProvider provider3;
    public final InstanceProvider provider4;
    public final int kind;

    public ServiceFactory(InstanceProvider provider1, InstanceProvider provider2, SupplierFactory provider3, InstanceProvider provider4, int kind) {
        this.kind = kind;
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override // ru.privatix.lifenews.domain.api.SupplierFactory
    public final Object get() {
        Executor executor;
        int kind = this.kind;
        InstanceProvider fourth = this.provider4;
        InstanceProvider third = this.provider3;
        InstanceProvider second = this.provider2;
        InstanceProvider first = this.provider1;
        switch (kind) {
            case 0:
                // Providers are called in order, first to fourth, and each result is cast to the
                // type its kind expects; a wrong type throws ClassCastException.
                Context context = (Context) first.get();
                ResourceHandle resourceHandle = (ResourceHandle) second.get();
                ContextComponent component = (ContextComponent) third.get();
                // For kind 0 the fourth provider is still called, and its result must be a
                // Scheduler for the cast to succeed.
                Scheduler rxScheduler = (Scheduler) fourth.get();
                return new ContextBoundService(context, resourceHandle, component);
            default:
                // For other kinds, the four results go to the new service in provider order.
                executor = (Executor) first.get();
                ResourceHandle resourceHandle2 = (ResourceHandle) second.get();
                UserSource userSource = (UserSource) third.get();
                Repository repository = (Repository) fourth.get();
                return new ExecutorBoundService(executor, resourceHandle2, userSource, repository);
        }
    }
}
