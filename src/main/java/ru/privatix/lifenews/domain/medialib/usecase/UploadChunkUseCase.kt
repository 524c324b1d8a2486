/*
 * Uploads one chunk of a file, placed by chunkIndex and chunkSize, and reports progress as a share
 * of the whole file.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import moe.banana.jsonapi2.Resource
import okhttp3.RequestBody
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.toChunkRequestBody
import ru.privatix.lifenews.domain.api.UploadParams

class UploadChunkUseCase(loadRequest: UploadParams,
                         chunkSessionId: String,
                         chunkIndex: Long,
                         chunkSize: Long) : BaseLoadableUseCase<Resource?, Boolean>({
    it != null
}, null) {

    private val file = loadRequest.file

    // Uses channel from BaseLoadableUseCase and must be declared before executor, which
    // dereferences it with !!.
    override val body: RequestBody? = file.toChunkRequestBody(
            chunkSessionId,
            chunkIndex,
            chunkSize, channel)

    override var contentLength: Long = file.length()

    private val alreadyLoaded = chunkSize * chunkIndex

    private val executor: ApiCall<Resource?> = if (loadRequest.isAnonymous) {
        ApiClient.anonymiousUpload.uploadChunk(body!!)
    } else {
        ApiClient.upload.uploadChunk(body!!)
    }

    override fun getExecutor(): ApiCall<Resource?> {
        return executor
    }

    // contentLength is the whole file, so earlier chunks count: chunkSize 1,000,000, chunkIndex 2
    // and 500,000 loaded bytes on a 10,000,000-byte file give 2,500,000 * 100 / 10,000,000 = 25.
    override fun calculationProgress(loadedBytes: Long) = ((loadedBytes + alreadyLoaded) * 100f / contentLength).toInt()

}
