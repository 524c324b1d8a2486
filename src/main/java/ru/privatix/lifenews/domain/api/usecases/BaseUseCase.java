/*
 * Runs an API request that a subclass describes: getScheduler supplies the ApiCall, and enqueue
 * hands it a JsonApiCallback built from this use case and both callbacks. enqueueWithDefaultError
 * is the same call with BaseUseCaseEnqueue1.INSTANCE as the error callback.
 */
package ru.privatix.lifenews.domain.api.usecases;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import moe.banana.jsonapi2.Error;
import ru.privatix.lifenews.domain.api.ApiCall;
import ru.privatix.lifenews.domain.api.JsonApiCallback;

public abstract class BaseUseCase<T> {

    // Запуск с обработчиком ошибок по умолчанию
    public static <T> void enqueueWithDefaultError(BaseUseCase<T> useCase, Function1<? super T, Unit> onSuccess) {
        useCase.enqueue(onSuccess, BaseUseCaseEnqueue1.INSTANCE);
    }

    public final void enqueue(Function1<? super T, Unit> onSuccess, Function1<? super List<Error>, Unit> onError) {
        // Both callbacks are null-checked first, so a null one throws before any request is
        // queued.
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onError, "onError");

        getScheduler().enqueue(new JsonApiCallback<>(this, onError, onSuccess));
    }

    public abstract ApiCall<T> getScheduler();
}
