/*
 * Builds the list of materials shown to the user by joining the server's materials with locally
 * saved entries whose uploads are still tracked, and posts it to the materials LiveData.
 * loadMaterials fetches the server list once. If saved entries exist, it starts a polling job that
 * reloads MaterialStorage every second and applies upload progress. On each pass the job posts one
 * entry that has a file id and, on success, sends metadata read from the local video file. Calls
 * created while posting are kept in activeCalls, so cancelJobs can cancel them along with the
 * polling job when storage empties or the view model is cleared.
 */
package ru.privatix.lifenews.viewmodels

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.MaterialStorage
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.MediaUploadService
import ru.privatix.lifenews.domain.medialib.usecase.GetMaterialsUseCase
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.models.VideoMetadata
import ru.privatix.lifenews.utils.extensions.AppExtensions
import ru.privatix.lifenews.domain.api.currentApplication

class MaterialViewModel(val application: Application = currentApplication()) : MetaMaterialViewModel() {

    /**
     * Holds the server list followed by the saved entries. It is updated from IO threads, so it
     * uses postValue.
     */
    val materials = MutableLiveData<List<MaterialSavedModel>>()
    /**
     * Every reassignment is preceded by cancelling the previous job, so only one polling loop is
     * kept in this field.
     */
    private var pollingJob: Job? = null
    /**
     * Keyed by material file id. The callCreated callback fills it and the entry is removed once
     * post returns, so cancelJobs can cancel requests still in flight.
     */
    private val activeCalls = HashMap<String, ApiCall<*>>()

    init {
        MediaUploadService.restartUploadService(application)
    }

    fun removeMaterial(model: MaterialSavedModel) {
        // The upload is stopped by path, and a material without a local path is passed as an empty
        // path.
        MediaUploadService.stopUpload(
            application, listOf(
                Media(
                    loadRequest = UploadParams(
                        model.localPath ?: "",
                        isAnonymous = model.isAnonymous
                    )
                )
            )
        )
        // Storage is filtered by local path, so every saved entry with that path is dropped. If
        // the removed model has no path, every entry with a null path goes too.
        MaterialStorage.save(MaterialStorage.load().filter { it.localPath != model.localPath })
        loadMaterials()
    }

    fun deleteMaterial(materialId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val execute = ApiClient.api.deleteMaterial(materialId)
            // Any exception becomes a null response, which is treated like an unsuccessful one;
            // the list is reloaded in either case.
            val response = try { execute.execute() } catch (e: Exception) { null }
            if (response?.response?.isSuccessful != true) {
                ContextCompat.getMainExecutor(application).execute {
                }
            }
            // После удаления обновляем список
            loadMaterials()
        }
    }

    fun loadMaterials() {
        viewModelScope.launch(Dispatchers.IO) {
            // The task is awaited right away, so the server fetch and the storage read run one
            // after the other. Errors go to handleApiErrors only when no response came back.
            val materialsTask = viewModelScope.async(Dispatchers.IO) {
                val (response, error) = GetMaterialsUseCase().execute()
                if (response == null && error != null) AppExtensions.handleApiErrors(this@MaterialViewModel, error)
                response
            }

            // May be null after a failed request; later code treats null as an empty list.
            val materials = materialsTask.await()
            val savedMaterials = MaterialStorage.load()

            // With no saved entries, the server list is posted as it is, possibly null, and no
            // polling starts.
            if (savedMaterials.isEmpty()) {
                this@MaterialViewModel.materials.postValue(materials)
                return@launch
            }

            // Saved entries for which applyProgress returns null are left out of the shown list.
            this@MaterialViewModel.materials.postValue((materials ?: emptyList()) + savedMaterials.mapNotNull { it.applyProgress() })

            pollingJob?.cancel()
            // Each pass reuses the server list captured above and refreshes only the saved
            // entries. Server changes therefore appear only after another loadMaterials.
            pollingJob = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    delay(1000)
                    val savedMaterials = MaterialStorage.load()
                    // Empty storage ends polling. cancelJobs cancels this job and any tracked
                    // calls, and break leaves the loop at once.
                    if (savedMaterials.isEmpty()) {
                        cancelJobs()
                        break
                    }
                    val updatedMaterials = savedMaterials.mapNotNull { it.applyProgress() }
                    // When every saved entry maps to null, storage is cleared, so later loads do
                    // not restart polling.
                    if (updatedMaterials.isEmpty()) {
                        MaterialStorage.save(listOf())
                        cancelJobs()
                        break
                    }
                    updatedMaterials.forEach {
                        // Only the first local path seen for a creation time is kept. onSuccess
                        // looks it up later to find the file whose metadata is sent.
                        if (!urlsByCreatedAt.containsKey(it.createdAt)) {
                            it.createdAt?.let { createdAt -> urlsByCreatedAt[createdAt] = it.localPath ?: "" }
                        }
                    }
                    this@MaterialViewModel.materials.postValue((materials ?: emptyList()) + updatedMaterials)

                    // Only one entry is posted per pass, the first with a non-blank file id; the
                    // others wait for later passes.
                    val targetMaterial = updatedMaterials.find { it.fileId?.isNotBlank() == true }
                    targetMaterial?.let {
                        // onSuccess receives a string, and if it is not blank it is used as the
                        // file id for the metadata request. The metadata map is built before that
                        // check.
                        it.post(
                            callCreated = {
                                activeCalls[targetMaterial.fileId!!] = it
                            },
                            onSuccess = {
                                val metadata = urlsByCreatedAt[targetMaterial.createdAt] ?: ""
                                val videoMetadata =
                                    VideoMetadata(
                                        run {
                                            // Each pair maps an output key to a
                                            // MediaMetadataRetriever key. A null result from
                                            // extractMetadata is stored as an empty string.
                                            val metadataHashMap: MutableList<Pair<String, Int>> =
                                                listOf(
                                                    "bitrate" to MediaMetadataRetriever.METADATA_KEY_BITRATE,
                                                    "date" to MediaMetadataRetriever.METADATA_KEY_DATE,
                                                    "duration" to MediaMetadataRetriever.METADATA_KEY_DURATION,
                                                    "has_audio" to MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO,
                                                    "has_video" to MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO,
                                                    "num_tracks" to MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS,
                                                    "video_height" to MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                                                    "video_rotation" to MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                                                    "video_width" to MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                                                ).toMutableList()
                                            metadataHashMap.add("capture_framerate" to
                                                    MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                                            val resultHashMap: MutableMap<String, Any?> = mutableMapOf()
                                            // metadata holds the local path found by creation
                                            // time. An empty path gives a file that cannot be
                                            // opened, so the catch runs and the map gets no
                                            // retriever keys.
                                            val uri = Uri.fromFile(File(metadata))
                                            val retriever = MediaMetadataRetriever()
                                            try {
                                                retriever.setDataSource(null, uri)
                                                metadataHashMap.forEach { (key, value) ->
                                                    resultHashMap[key] = retriever.extractMetadata(value) ?: ""
                                                }
                                            } catch (e: Exception) {
                                                Log.e("Kyaa", "Exception : ${e.message}\n$metadata")
                                            } finally {
                                                // Runs in finally, so the retriever is released even
                                                // when reading fails.
                                                retriever.release()
                                            }
                                            // These entries are added even when reading the file
                                            // failed.
                                            resultHashMap["app_version"] = "5.3.1"
                                            resultHashMap["app_build"] = "239"
                                            resultHashMap["location_lat"] =
                                                AppSettings.lat
                                            resultHashMap["location_lon"] =
                                                AppSettings.lon

                                            // The key exists whenever the file was read, even if
                                            // its value is an empty string. The value is parsed as
                                            // date, T, time, optional milliseconds and an offset,
                                            // then rewritten at the same instant in the device's
                                            // default zone. If parsing fails, for example on an
                                            // empty string, the original text stays.
                                            if (resultHashMap.containsKey("date")) {
                                                try {
                                                    resultHashMap["date"] =
                                                        DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss[.SSS]XXXX")
                                                            .withZone(ZoneId.of("Z"))
                                                            .let { formatter1 ->
                                                                ZonedDateTime.parse(resultHashMap["date"] as String, formatter1)
                                                                    .withZoneSameInstant(
                                                                        ZoneId.systemDefault()
                                                                    ).toString()
                                                            }
                                                } catch (e: Exception) {
                                                    Log.e("Kyaa", "Exception : ${e.message}\n${resultHashMap["date"]}")
                                                }
                                            }
                                            // mapValues turns every value into a string, so a null
                                            // location value becomes the text null.
                                            resultHashMap
                                        }.mapValues { it.value.toString() }
                                    )
                                if (it.isNotBlank())
                                    ApiClient.api.postVideoMetadata(
                                        fileId = it,
                                        videoMetadata
                                    ).execute()
                            }
                        )
                        // After post returns, the call is no longer tracked, so cancelJobs will
                        // not touch it.
                        activeCalls.remove(targetMaterial.fileId!!)
                        this@MaterialViewModel.materials.postValue((materials ?: emptyList()) + updatedMaterials)
                        delay(1000)

                        // Загрузка данных при окончании загрузки или обновление UI
                        if (targetMaterial.uploadStatus == "COMPLETED") {
                            // A completed entry is removed from storage and a full reload follows.
                            // If saved entries remain, the reload cancels this loop and starts a
                            // new one. If none remain, this loop stops on its next pass when it
                            // finds storage empty.
                            MaterialStorage.save(updatedMaterials.minus(targetMaterial))
                            loadMaterials()
                        }
                    } ?: run {
                        // With no postable entry, the progress-applied list is written back, which
                        // drops entries that mapped to null.
                        MaterialStorage.save(updatedMaterials)
                    }
                }
            }
        }
    }

    /**
     * Also called from inside the polling job itself. Cancelling that job takes effect only at its
     * next suspension point, so callers there break out explicitly.
     */
    private fun cancelJobs() {
        pollingJob?.cancel()
        activeCalls.values.forEach { it.cancel() }
        activeCalls.clear()
        pollingJob = null
    }

    override fun onCleared() {
        cancelJobs()
        super.onCleared()
    }
}
