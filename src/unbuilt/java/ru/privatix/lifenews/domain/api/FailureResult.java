/*
 * Use case that builds its failure ApiCall once, in the constructor, from the two strings, with
 * the message checked for null. getScheduler then returns that same object on every call.
 */
package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.domain.api.usecases.BaseUseCase2;

public final class FailureResult extends BaseUseCase2 {

    public final ApiCall result;

    public FailureResult(String str, String str2) {
        RuntimeChecks.checkNotNull(str2, "message");
        this.result = ApiClient.shared.failure(str, str2);
    }

    @Override // ru.privatix.lifenews.domain.api.usecases.BaseUseCase2
    public final ApiCall getScheduler() {
        return this.result;
    }
}
