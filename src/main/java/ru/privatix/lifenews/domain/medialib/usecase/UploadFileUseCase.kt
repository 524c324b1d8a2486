/*
 * Uploads a whole file in one request to the anonymous or regular client and converts the returned
 * entity into a Media, using a default entity when the body is null.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import java.io.File
import okhttp3.RequestBody
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.toRequestBody
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.entities.MediaLibItemEntity

class UploadFileUseCase(request: UploadParams) : BaseLoadableUseCase<MediaLibItemEntity?, Media>({ it?.toMedia() ?: Media() }, MediaLibItemEntity().apply { id = "" }) {

     private val file = File(request.path)

    // Initialised before executor, which passes it with !!; contentLength is the full file length,
    // read when the use case is created.
    override val body: RequestBody? = file.toRequestBody(request.prefix, channel)
    override var contentLength: Long = file.length()

    private val executor: ApiCall<MediaLibItemEntity?> = if (request.isAnonymous) {
        ApiClient.anonymiousUpload.uploadFile(body!!)
    } else {
        ApiClient.upload.uploadFile(body!!)
    }

    override fun getExecutor(): ApiCall<MediaLibItemEntity?> {
        return executor
    }

}
