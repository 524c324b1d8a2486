package ru.privatix.lifenews.domain.api.usecases;

import ru.privatix.lifenews.domain.api.ApiCall;
import ru.privatix.lifenews.domain.api.Function1;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.JsonApiCallback;

public abstract class BaseUseCase {

    // Запуск с обработчиком ошибок по умолчанию
    public static void enqueueWithDefaultError(BaseUseCase useCase, Function1 onSuccess) {
        useCase.enqueue(onSuccess, BaseUseCase$enqueue$1.INSTANCE);
    }

    /**
     * Both callbacks must be non-null; they are wrapped together with this use case and queued on
     * whatever call getScheduler returns.
     */
    public final void enqueue(Function1 onSuccess, Function1 onError) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onError, "onError");

        getScheduler().enqueue(new JsonApiCallback(this, onError, onSuccess));
    }

    public abstract ApiCall getScheduler();
}
