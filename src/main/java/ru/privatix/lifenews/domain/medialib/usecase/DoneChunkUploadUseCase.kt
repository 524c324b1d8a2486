/*
 * Sends the form that finishes a chunked upload and turns the returned media library entity into a
 * Media.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import okhttp3.MultipartBody
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.entities.MediaLibItemEntity

class DoneChunkUploadUseCase(chunkId: String, lastPartIndex: Long, loadRequest: UploadParams) : BaseUseCase<MediaLibItemEntity?, Media>({ it?.toMedia() ?: Media() }, MediaLibItemEntity().apply { id = "" }) {

    // Built once at construction, so the file name and length are read then; totalparts is
    // lastPartIndex + 1, so parts indexed 0 to 4 give 5.
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .apply {
                addFormDataPart("uuid", chunkId)
                addFormDataPart("totalparts", "${lastPartIndex + 1L}")
                addFormDataPart("filename", loadRequest.file.name)
                addFormDataPart("prefix", "livecorr")
                addFormDataPart("filesize", "${loadRequest.file.length()}")
            }
            .build()

    // Must stay below body, because properties initialise in declaration order; isAnonymous only
    // picks which client receives the same form.
    private val executor: ApiCall<MediaLibItemEntity?> = if (loadRequest.isAnonymous) {
        ApiClient.anonymiousUpload.doneChunkUpload(body)
    } else {
        ApiClient.upload.doneChunkUpload(body)
    }

    override fun getExecutor(): ApiCall<MediaLibItemEntity?> {
        return executor
    }

}
