/*
 * Holds one ActivityComponent, fixed at construction, in a single object that implements a long
 * list of interfaces. It declares no methods, so it adds only those types and the delegate
 * reference.
 */
package ru.privatix.lifenews.domain.api;

public final class CompositeListener implements
        InjectionTarget, Marker, InjectionHost, Tag4, Marker9, InjectionPoint, InjectionSite, InjectionScope, Tag3,
        InjectionClient, Tag5, InjectionSink, InjectionConsumer, InjectionReceiver, InjectionContract, InjectionBinding,
        InjectionHook, InjectionEndpoint, InjectionAware, InjectionCapable, InjectionSupport {

    public final ActivityComponent delegate;

    public CompositeListener(ActivityComponent delegate) {
        this.delegate = delegate;
    }
}
