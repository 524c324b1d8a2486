/*
 * Starts a chunked upload on the anonymous or regular client and yields the id of the returned
 * resource, or null when the body is null.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import moe.banana.jsonapi2.Resource
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.UploadParams

class InitChunkUploadUseCase(request: UploadParams) : BaseUseCase<Resource?, String?>({
    it?.id
}, null) {

    private val executor: ApiCall<Resource?> = if (request.isAnonymous) {
        ApiClient.anonymiousUpload.initChunkUpload()
    } else {
        ApiClient.upload.initChunkUpload()
    }

    override fun getExecutor(): ApiCall<Resource?> {
        return executor
    }
}
