package ru.privatix.lifenews.domain.medialib

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.IntentCompat
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.FileUploadEntity
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.api.UploadServiceHelper
import ru.privatix.lifenews.repositories.FileUploadRepository

/**
 * The background upload service: the intents of UploadServiceHelper queue files in the uploads table and hand
 * them to the service's FileUploader (start, stop some, stop all, resume the unfinished ones).
 */
class MediaUploadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /** The one uploader of the running service. */
    private val uploader by lazy { FileUploader(applicationContext) }

    /** The paths handed to the uploader: a queue restart resumes only the others (left by an earlier run). */
    private val handed = HashSet<String>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val repository = FileUploadRepository.instance
        fun params(key: String) = IntentCompat.getParcelableArrayExtra(intent ?: Intent(), key, Media::class.java)
            ?.mapNotNull { (it as Media).loadRequest }.orEmpty()
        scope.launch {
            when {
                intent?.hasExtra("user_media_list") == true -> {
                    val list = params("user_media_list")
                    synchronized(handed) { handed.addAll(list.map { it.path }) }
                    repository.addAllEntities(list.map { it.toEntity() }).await()
                    uploader.startUpload(list)
                }
                intent?.hasExtra("user_media_list_to_stop") == true -> uploader.stopUpload(params("user_media_list_to_stop"))
                intent?.hasExtra("user_media_stop_all") == true ->
                    uploader.stopUpload(repository.getWithoutStatus(Status.COMPLETED).await().map { it.toParams() })
                intent?.hasExtra("user_media_reset_all") == true ->
                    repository.getWithStatus(Status.QUEUED, Status.STARTED, Status.IN_PROGRESS, Status.WAIT_RETRY).await()
                        .filter { synchronized(handed) { handed.add(it.localPath) } }.map { it.toParams() }.takeIf { it.isNotEmpty() }?.let { uploader.startUpload(it) }
            }
        }
        return START_STICKY
    }

    private fun UploadParams.toEntity() = FileUploadEntity(
        path, null, prefix, isAnonymous, null, null, Status.QUEUED, 0, 0L, null, 0,
        null, null, null, file.length(), null, 0L, 0, null
    )

    private fun FileUploadEntity.toParams() =
        UploadParams(localPath, isAnonymous = isAnonim, prefix = prefix, retryCount = retryCount, retryTime = errTime)

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private val inProgress = AtomicBoolean(false)

        /** Set while a file is being sent; the uploader sends the next one only when it is clear. */
        @JvmStatic
        fun isUploadInProgress(): AtomicBoolean = inProgress

        fun startUpload(ctx: Context, media: List<Media>) = UploadServiceHelper.startUpload(ctx, media)
        fun stopUpload(ctx: Context, media: List<Media>) = UploadServiceHelper.stopUpload(ctx, media)
        fun stopAll(ctx: Context) = UploadServiceHelper.stopAll(ctx)
        fun restartUploadService(ctx: Context) = UploadServiceHelper.restartUploadService(ctx)
    }
}
