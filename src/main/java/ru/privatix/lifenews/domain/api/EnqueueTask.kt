package ru.privatix.lifenews.domain.api

import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.domain.medialib.usecase.BaseUseCase

/**
 * Hands a media-library call's result to its use case: the transformed body (or the use case's
 * default when a success has none), or the errors of a failed response or a failed request.
 */
class EnqueueTask<In, Out>(
    private val useCase: BaseUseCase<In, Out>,
    private val onError: (List<Error>) -> Unit,
    private val onSuccess: (Out?) -> Unit
) : ApiCallback<In?> {
    override fun onResponse(call: ApiCall<In?>, response: ApiResponse<In?>) {
        if (response.response.isSuccessful) onSuccess(useCase.transform(response.body ?: useCase.default))
        else useCase.handleParcelableFailure(response, onError)
    }

    override fun onFailure(call: ApiCall<In?>, t: Throwable) {
        useCase.handleFailure(t, onError)
    }
}
