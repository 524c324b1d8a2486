/*
 * Runs a queue of file uploads on background coroutines. startUpload adds requests to an ordered
 * set, a produce coroutine hands them out one at a time, and up to config.parallelUploads worker
 * coroutines read from that channel. Each worker sends files below limitToUploadSingleRequest in
 * one request and larger ones in chunks (init, one request per chunk, done), saving status,
 * progress, chunk id and position through FileUploadRepository. The shared flag
 * MediaUploadService.isUploadInProgress() gates the producer, which releases the next item only
 * while the flag is false. Failures go through handleRetry, which either schedules a delayed
 * restart or records a final state, and stopUpload removes queued items and cancels running and
 * pending work.
 */
package ru.privatix.lifenews.domain.medialib

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.FileUploadEntity
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.UploadConfig
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.usecase.BaseUseCase
import ru.privatix.lifenews.domain.medialib.usecase.DoneChunkUploadUseCase
import ru.privatix.lifenews.domain.medialib.usecase.InitChunkUploadUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadAbortUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadChunkUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadFileUseCase
import ru.privatix.lifenews.repositories.FileUploadRepository
import ru.privatix.lifenews.utils.extensions.fillError
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * Uploads queued files, either in a single request or in chunks, with automatic retries.
 */
class FileUploader(var context: Context,  private val config: UploadConfig = UploadConfig.default()) :
    CoroutineScope {

    /**
     * Feeds queued requests one by one to the upload workers
     */
    private var producer: ReceiveChannel<UploadParams>? = null

    /**
     * SupervisorJob keeps one failing child coroutine, such as a worker or a retry timer, from
     * cancelling its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob()

    /**
     * Pending requests in insertion order. As a set it ignores an equal UploadParams added twice.
     * Every access is guarded by locking the set itself.
     */
    private val queue = LinkedHashSet<UploadParams>()

    /**
     * Delayed restart jobs keyed by request, kept so stopUpload can cancel a retry that has not
     * fired yet.
     */
    private val retryQueue: HashMap<UploadParams, Job> =
        HashMap()

    /**
     * Requests a worker is processing right now, checked by path to avoid two uploads of the same
     * file.
     */
    private val currentJobs = arrayListOf<UploadParams>()

    /**
     * Number of live worker coroutines, raised only through reserveWorker and lowered when a
     * worker's loop ends.
     */
    private val jobsCounter = AtomicInteger(0)

    /**
     * The use case currently executing for each request, so stopUpload can cancel its executor.
     */
    private val currentRequests = HashMap<UploadParams, BaseUseCase<*, *>>()

    fun startUpload(
        list: List<UploadParams>,
        block: () -> Unit = {}
    ) = launch {
        // Clears the gate so the producer can release an item right away.
        MediaUploadService.isUploadInProgress().set(false)

        synchronized(queue) { queue.addAll(list) }

        // A single producer is shared. A new one is created only when none exists or the previous
        // one closed after draining the queue.
        if (producer == null || producer?.isClosedForReceive == true) {
            producer = produce {
                while (true) {
                    // The channel is closed while the queue is locked, which ends the workers' for loops.
                    if (synchronized(queue) { queue.isEmpty().also { if (it) channel.close() } }) return@produce

                    // Sending only while the flag is false, then setting it, means the next item
                    // waits until an upload path clears the flag.
                    if (!MediaUploadService.isUploadInProgress().get()) {
                        delay(1000L)
                        // Taken after the pause: files queued or stopped meanwhile change the queue.
                        val params = synchronized(queue) { queue.firstOrNull()?.also { queue.remove(it) } } ?: continue
                        send(params)
                        MediaUploadService.isUploadInProgress().set(true)
                    }
                }
            }
        }

        // Starts only as many workers as free slots allow. For example, with parallelUploads 3 and
        // 1 worker alive this tries twice, and reserveWorker stops early if another caller took a
        // slot.
        repeat(config.parallelUploads - jobsCounter.get()) {
            if (!reserveWorker()) return@repeat
            launch {
                uploadAsync(producer!!)
                // The last worker to finish runs the caller's callback, so it fires once the
                // channel is drained and all workers have exited.
                if (jobsCounter.decrementAndGet() == 0) {
                    block()
                }
            }
        }
    }

    fun stopUpload(
        requestsList: List<UploadParams>
    ) = launch {
        // Queued copies are dropped first so the producer cannot hand them out while the rest is
        // being cancelled.
        synchronized(queue) { queue.removeAll(requestsList) }


        requestsList.forEach { request ->
            val path = request.path

            // Matching by path rather than equality catches the in-flight copy even when its retry
            // fields differ from the passed request.
            val targets = synchronized(currentRequests) { currentRequests.keys.filter { key -> key.path == path } }

            targets.forEach { uploadParams ->
                synchronized(currentRequests) { currentRequests.remove(uploadParams) }?.getExecutor()?.cancel()
            }

            synchronized(retryQueue) { retryQueue.keys.filter { it.path == path } }.forEach {uploadParams->
                synchronized(retryQueue) { retryQueue.remove(uploadParams) }?.cancel()
                // Clears the stored retry count and time so a later start begins from zero.
                resetRetry(uploadParams)
            }

            val repository = FileUploadRepository.instance
            // The stored row is read to find an open chunk session. Single-request uploads have no
            // chunk id and skip the abort.
            val requestResult = repository.getByPath(path).await()
            requestResult?.chunkId?.takeIf { it.isBlank().not() }?.let{chunkId: String ->
                resetChunkSessionMeta(path)
                // Clearing the chunk id and position makes the next attempt open a fresh session
                // instead of resuming the aborted one.
                repository.setChunkNumber(0, path)
                UploadAbortUseCase(chunkId, request.isAnonymous).enqueue({ })
            }

            // The file is marked cancelled whether or not anything was running, and the gate is
            // released.
            setCanceled(path).also {
                MediaUploadService.isUploadInProgress().set(false)
            }

        }
    }

    /**
     * Sends a whole file in one request and blocks until it finishes. result.first holds the media
     * on success, and result.second holds the errors.
     */
    private fun upload(params: UploadParams) {

        val path = params.path

        setStarted(path)

        val upload = UploadFileUseCase(params)
        // Registered before execute so stopUpload can cancel it mid-transfer, and removed right
        // after.
        synchronized(currentRequests) { currentRequests[params] = upload }
        val result = upload.execute { state ->
            FileUploadRepository.instance.updateProgress(state, path)

        }

        synchronized(currentRequests) { currentRequests.remove(params) }

        val media = result.first
        if (media != null) {

            // Success clears the retry state so a later upload of the same request starts with a
            // full retry budget.
            resetRetry(params)

            setFinish(path, media).also {
                MediaUploadService.isUploadInProgress().set(false)
            }
        } else {
            val errors = result.second
            if (errors != null) {
                MediaUploadService.isUploadInProgress().set(false)
                handleRetry(params, errors) {
                    resetRetry(params)
                    handleErrors(params.path, errors)
                }
            }
        }

    }

    /**
     * Worker loop. It ends when the producer closes the channel after the queue is empty.
     */
    private suspend fun uploadAsync(elementChannel: ReceiveChannel<UploadParams>) {
        for (params in elementChannel) {
            // A request with the same path is already being uploaded
            if (synchronized(currentJobs) { currentJobs.any { it.path == params.path } }) return

            synchronized(currentJobs) { currentJobs.add(params) }

            // The size test picks the path. Files strictly smaller than the limit go in one
            // request, and the rest are chunked.
            if (params.file.length() < config.limitToUploadSingleRequest) {
                upload(params)
            } else {
                uploadChunked(params)
            }

            synchronized(currentJobs) { currentJobs.remove(params) }
        }
    }

    /**
     * Opens or resumes a chunk session, sends each remaining chunk in order and then finalises.
     * Any failing step hands off to handleRetry and stops.
     */
    private suspend fun uploadChunked(params: UploadParams) {

        setStarted(params.path)

        val result = initChunkUpload(params)

        // An empty error list counts as no error, so processing continues to the chunk data.
        val errors = result.second?.takeIf { it.isNotEmpty() }
        if (errors != null) {
            MediaUploadService.isUploadInProgress().set(false)
            handleRetry(params, errors) {
                resetRetry(params)
                handleErrors(params.path, errors)
            }
            return
        }

        val chunkData = result.first
        if (chunkData != null) {
            val (file, requestDb) = chunkData
            val chunkId = requestDb.chunkId
            if (chunkId != null && !chunkId.isBlank()) {
                // lastChunk is an inclusive index. For example, a 10 MB file with 4 MB chunks
                // gives (10 MB - 1 byte) / 4 MB = 2, so positions 0..2 are sent.
                val lastChunk = (file.length() - 1) / config.chunkSize

                // Resumes from the stored chunkPart, which initChunkUpload resets to 0 for a new
                // session. A false result means the failure was already handled.
                for (pos in requestDb.chunkPart..lastChunk) {
                    if (!requestLoadChunk(params, chunkId, pos)) return
                }

                requestDone(
                    params,
                    chunkId,
                    lastChunk
                )
                return
            }
        }

        // Reached when there is neither data nor errors, or when the session id is blank. The file
        // is marked as failed without a retry.
        resetRetry(params)
        setError(params.path)
            .also {
                MediaUploadService.isUploadInProgress().set(false)
            }
    }

    /**
     * Returns the file and its stored row on success, or null with an error list. Codes 1000 and
     * 1002 are produced locally, before any network call.
     */
    private suspend fun initChunkUpload(params: UploadParams) : Pair<Pair<File, FileUploadEntity>?, List<Error>?> {
        val requestFile =
            params.file
                .takeIf { it.exists() && it.isFile && it.canRead() }
                ?: return null to listOf(Error().apply {
                    fillError("1000", "IO Error", "Cannot read file")
                })

        val requestDb =
            FileUploadRepository.instance.getByPath(params.path).await()
                ?: return null to listOf(Error().apply {
                    fillError("1002", "Illegal state exception", "Cannot not read request to load")
                })

        // A session younger than an hour is reused with its stored chunk id and position.
        // Otherwise a new id is requested and saved.
        return if (isValidChunkUploadSession(requestDb)) {
            (requestFile to requestDb) to null
        } else {

            val result = InitChunkUploadUseCase(params).execute()

            val newChunkId = result.first
            if (newChunkId != null) {
                val repository = FileUploadRepository.instance
                repository.setChunkId(params.path, newChunkId)

                requestDb.apply {
                    chunkId = newChunkId
                    chunkPart = 0
                }
                (requestFile to requestDb) to null
            } else {
                null to result.second
            }
        }

    }

    /**
     * True only for a non-blank chunk id whose row's startedMs is less than 3600000 ms in the
     * past.
     */
    private fun isValidChunkUploadSession(body: FileUploadEntity) : Boolean {
        val chunkId = body.chunkId
        return chunkId != null
                && !chunkId.isBlank()
                && System.currentTimeMillis() - body.startedMs < 3600000L // one hour
    }

    private fun requestLoadChunk(
        params: UploadParams,
        chunkId: String,
        pos: Long
    ) : Boolean {

        val path = params.path

        // The position is saved before sending, so a retry resumes at this chunk rather than the
        // one after it.
        FileUploadRepository.instance.setChunkNumber(pos.toInt(), path)
        val upload = UploadChunkUseCase(
            params,
            chunkId,
            pos,
            config.chunkSize
        )
        synchronized(currentRequests) { currentRequests[params] = upload }

        val result = upload.execute { state ->
            FileUploadRepository.instance.updateProgress(state, path)
        }

            synchronized(currentRequests) { currentRequests.remove(params) }

            // Returning false stops the caller's chunk loop, and any retry restarts the whole
            // chunked flow.
            return if (result.first != null) {
                resetRetry(params)
                true
            } else {
                val errors = result.second
                if (errors != null) {
                    MediaUploadService.isUploadInProgress().set(false)
                    handleRetry(params, errors) {
                        resetRetry(params)
                        handleErrors(params.path, errors)
                    }
                }
                false
            }


    }

    /**
     * Tells the server that all chunks up to lastChunk were sent and, on success, saves the
     * resulting media.
     */
    private fun requestDone(
        params: UploadParams,
        chunkId: String,
        lastChunk: Long
    ) {
        val path = params.path

        val doneUpload = DoneChunkUploadUseCase(
            chunkId,
            lastChunk,
            params
        )
        synchronized(currentRequests) { currentRequests[params] = doneUpload }
        val doneRes = doneUpload.execute()

        synchronized(currentRequests) { currentRequests.remove(params) }

        val media = doneRes.first
        if (media != null) {
            setFinish(path, media)
                .also {
                    MediaUploadService.isUploadInProgress().set(false)
                }
        } else {
            val errors = doneRes.second
            if (errors != null) {
                MediaUploadService.isUploadInProgress().set(false)
                handleRetry(params, errors) {
                    resetRetry(params)
                    handleErrors(params.path, errors)
                }
            }
        }
    }

    /**
     * Schedules each request to restart after about retryCount × 10 s from its retryTime. For
     * example, retryCount 2 set just now waits about 20000 ms. An older retryTime shortens the
     * wait, and coerceAtLeast(0) turns a negative delay into an immediate start.
     */
    fun postForRetry(reqsForRetry: List<UploadParams>) {
        reqsForRetry.forEach { params ->
            synchronized(retryQueue) { retryQueue[params] = launch {
                delay((params.retryCount * 10000L + params.retryTime - System.currentTimeMillis()).coerceAtLeast(0L))
                startUpload(listOf(params))
                synchronized(retryQueue) { retryQueue.remove(params) }
            } }
        }
    }

    /**
     * Any error whose code is in the list below ends retrying at once through onError. Other
     * errors spend one retry, up to config.autoRetryCount.
     */
    private fun handleRetry(
        params: UploadParams,
        it: List<Error>,
        onError: () -> Unit
    ) {

        // These error codes are not retried
        it.takeIf { it.isNotEmpty() }?.forEach { error ->
            error.code?.takeIf {
                it == "400" || it == "401" || it == "403" || it == "404" || it == "500" || it == "1004"
            }?.also {
                onError()
                return
            }
        }


        if (params.retryCount < config.autoRetryCount) {
            // The new count and time are saved with status WAIT_RETRY before the timer starts, and
            // the timer's delay is derived from them.
            params.retryCount++
            params.retryTime = System.currentTimeMillis()
            setRetryCount(params)
            postForRetry(listOf(params))

        } else {
            onError()
        }
    }

    /**
     * Compare-and-set loop that claims a worker slot only while the count is below
     * parallelUploads. This keeps concurrent startUpload calls from exceeding the limit.
     */
    private fun reserveWorker(): Boolean {
        while (true) {
            val count = jobsCounter.get()
            if (count >= config.parallelUploads) return false
            if (jobsCounter.compareAndSet(count, count + 1)) return true
        }
    }

    private fun resetRetry(params: UploadParams): Job {
        params.retryCount = 0
        params.retryTime = 0L
        return FileUploadRepository.instance.updateRetryCount(0, params.path, 0L)
    }

    private fun setStarted(path: String) =
        FileUploadRepository.instance.updateStatus(path, Status.IN_PROGRESS)

    private fun setCanceled(path: String) =
        FileUploadRepository.instance.updateStatus(path, Status.CANCELLED)

    private fun setFinish(path: String, media: Media) =
        FileUploadRepository.instance.saveFinishState(path, media)

    /**
     * Applies a final status for each error in turn. 404 also drops the chunk session, 1004 means
     * cancelled, and codes that are not numeric map to -1 and become ERROR.
     */
    private fun handleErrors(path: String, errors: List<Error>?) {
        val isError : (Int) -> Unit = {code ->
            when(code){
                404 -> {
                    resetChunkSessionMeta(path)
                    setError(path)
                        .also {
                            MediaUploadService.isUploadInProgress().set(false)
                        }
                }

                1004 -> {
                    setCanceled(path)
                        .also {
                            MediaUploadService.isUploadInProgress().set(false)
                        }
                }

                else -> {
                    setError(path)
                        .also {
                            MediaUploadService.isUploadInProgress().set(false)
                        }
                }
            }
        }

        errors?.map {error -> (error.code.toIntOrNull() ?: -1) to error }?.forEach {pair ->
            isError(pair.first)
        }

    }

    /**
     * A blank chunk id is what isValidChunkUploadSession treats as having no session.
     */
    private fun resetChunkSessionMeta(path: String) =
        FileUploadRepository.instance.setChunkId(path, "")

    private fun setError(path: String) =
        FileUploadRepository.instance.updateStatus(path, Status.ERROR)

    /**
     * Saves the incremented retry count and time, and marks the file as waiting for a retry.
     */
    private fun setRetryCount(it: UploadParams) {
        FileUploadRepository.instance.updateRetryCount(it.retryCount, it.path, it.retryTime)
        FileUploadRepository.instance.updateStatus(it.path, Status.WAIT_RETRY)
    }
}
