/*
 * Aborts the upload with the given id; any successful response maps to true whatever its body,
 * while a failure gives a null result with errors.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import moe.banana.jsonapi2.Resource
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient

class UploadAbortUseCase(id: String, abortAnonim: Boolean) : BaseUseCase<Resource?, Boolean>({
    true
}, null) {
    private val executor: ApiCall<Resource?> = if (abortAnonim) {
        ApiClient.anonymiousUpload.abortUpload(id)
    } else {
        ApiClient.upload.abortUpload(id)
    }

    override fun getExecutor(): ApiCall<Resource?> {
        return executor
    }
}
