/*
 * Builds one of three objects from five providers, the kind fixed by caseIndex: 0 makes an
 * EventStore, 1 an EventDispatcher and any other value a TransportRuntime. Each get call asks the
 * providers again in order and constructs a new object, with nothing cached between calls.
 */
package ru.privatix.lifenews.domain.api;

import java.util.concurrent.Executor;

public final class ProviderSwitchFactory implements SupplierFactory {

    /**
     * Read on every get call and never changed after construction.
     */
    public final int caseIndex;

    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;

    public ProviderSwitchFactory(
            Provider firstProvider,
            Provider secondProvider,
            SupplierFactory thirdProvider,
            Provider fourthProvider,
            Provider fifthProvider,
            int caseIndex
    ) {
        this.caseIndex = caseIndex;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public final Object get() {
        switch(caseIndex) {
            case 0:
                // Each cast assumes the matching provider supplies that type; a mismatch throws
                // ClassCastException on this call.
                Scheduler mainThread = (Scheduler) this.firstProvider.get();
                Scheduler ioScheduler = (Scheduler) this.secondProvider.get();
                Tag tag = (Tag) this.thirdProvider.get();
                ServiceImpl subscription = (ServiceImpl) this.fourthProvider.get();
                StoreCleaner errorCleaner = (StoreCleaner) this.fifthProvider.get();
                EventStore presenter = new EventStore(mainThread, ioScheduler, tag, subscription, errorCleaner);
                return presenter;
            case 1:
                Executor executor = (Executor) this.firstProvider.get();
                ApiClient actionHistory = (ApiClient) this.secondProvider.get();
                UserSource validator = (UserSource) this.thirdProvider.get();
                ResourceHandle provider = (ResourceHandle) this.fourthProvider.get();
                Repository repository = (Repository) this.fifthProvider.get();
                EventDispatcher viewModel = new EventDispatcher(executor, actionHistory, validator, provider, repository);
                return viewModel;
            default:
                Scheduler apiHelper = (Scheduler) this.firstProvider.get();
                Scheduler socketClientFactory = (Scheduler) this.secondProvider.get();
                // These two values are cast to WorkScheduler and WorkUploader only in the
                // constructor call below.
                Object sessionRepository = this.thirdProvider.get();
                Object walletRepository = this.fourthProvider.get();
                // The fifth provider is passed itself, not its value, so nothing is fetched from
                // it here and TransportRuntime receives the provider.
                Provider apiInterface = this.fifthProvider;
                return new TransportRuntime(
                        apiHelper,
                        socketClientFactory,
                        (WorkScheduler) sessionRepository,
                        (WorkUploader) walletRepository,
                        apiInterface
                );
        }
    }
}
