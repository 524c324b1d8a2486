/*
 * Holds a material submission's metadata together with its local upload state, and can be
 * serialized and parcelled. applyProgress looks up the file upload record by localPath and copies
 * its status and progress onto uploadStatus and uploadProgress, plus the remote url, cover and
 * fileId once the file is stored. post sends the model's fields as a map to the materials API and
 * sets the final COMPLETED or ERROR state. Progress is held at 99 until post succeeds.
 */
package ru.privatix.lifenews.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.toMap
import ru.privatix.lifenews.repositories.FileUploadRepository
import ru.privatix.lifenews.utils.extensions.needsCover

@Serializable
@Parcelize
data class MaterialSavedModel(
    var id: String? = null,
    var mediaType: String? = null,
    var description: String? = null,
    var locationUsr: String? = null,
    var taskId: String? = null,
    var title: String? = null,
    var status: String? = null,
    var statusMessage: String? = null,
    var mediaStatus: String? = null,
    var fileId: String? = null,
    var url: String? = null,
    var cover: String? = null,
    var storyboard: String? = null,
    var duration: Double? = null,
    var lat: Double? = null,
    var lon: Double? = null,
    var streamingUrl: String? = null,
    var streamIdd: String? = null,
    var price: String? = null,
    var hlsUrl: String? = null,
    var userId: String? = null,
    var contentType: String? = null,
    var createdAt: Long? = null,
    var isLocal: Boolean = false,
    var isAnonymous: Boolean = false,
    var uploadStatus: String = "QUEUED",
    var uploadProgress: Int = 0,
    var uploadErrors: String? = null,
    var isCoverLoaded: Boolean = false,

    // Дополнительное свойство для хранения пути локального файла
    var localPath: String? = null
) : Parcelable {

    // Переносит статус и прогресс загрузки файла в модель; null, если загрузка не найдена
    suspend fun applyProgress(): MaterialSavedModel? {
        // Throws if localPath is null; the model must point at a local file before progress can be
        // applied.
        val oUpload = FileUploadRepository.instance.getByPath(localPath!!).await() ?: return null
        val status = oUpload.status
        val progress = oUpload.progress
        when (status) {
            Status.COMPLETED -> {
                val upPath = oUpload.remotePath
                if (!upPath.isNullOrBlank()) {
                    // A finished file transfer is reported as 99 and IN_PROGRESS, because the
                    // material itself is not created until post succeeds.
                    uploadProgress = 99
                    uploadStatus = "IN_PROGRESS"
                    if (upPath.needsCover()) {
                        cover = oUpload.cover
                    }
                    url = upPath
                    fileId = oUpload.mLibId
                } else {
                    uploadProgress = progress
                    uploadStatus = "ERROR"
                }
            }
            Status.QUEUED, Status.STARTED, Status.IN_PROGRESS -> {
                // For example, a reported 100 becomes 99, so 100 is only ever set by post.
                uploadProgress = if (progress == 100) 99 else progress
                uploadStatus = "IN_PROGRESS"
            }
            Status.CANCELLED -> {
                uploadProgress = 0
                uploadStatus = "CANCELLED"
            }
            Status.ERROR -> {
                uploadProgress = progress
                uploadStatus = "ERROR"
            }
            else -> Unit
        }
        return this
    }

    fun post(
        callCreated: (ApiCall<MaterialModel>) -> Unit = {},
        onSuccess: (String) -> Unit = {}
    ) {
        val call: ApiCall<MaterialModel> = ApiClient.materialApi.getMaterials(
            toMap()
        )
        // The call is handed to the caller before the blocking execute, so the caller holds it
        // while it runs.
        callCreated(call)
        val response = call.execute()
        if (response.response.isSuccessful.not()) {
            uploadStatus = "ERROR"
            // A missing error body is stored as the text "null".
            uploadErrors = response.errorBody?.string().toString()
        } else {
            uploadStatus = "COMPLETED"
            uploadProgress = 100
            // An empty string is passed when the body or its id is null.
            val taskId = (response.body as MaterialModel?)?.id ?: ""
            onSuccess(taskId)
        }
    }
}
