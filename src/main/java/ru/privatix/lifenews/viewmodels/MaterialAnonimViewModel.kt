/*
 * Tracks a batch upload of saved materials. uploadMaterials stores the batch in MaterialStorage
 * and starts MediaUploadService. processAnonimUpload reloads the pending list and starts a polling
 * coroutine that runs once a second. Each pass republishes the list, records urls in the inherited
 * urlsByCreatedAt map, posts the first material that has a fileId and derives a percentage from
 * totalCount. cancelActiveUploads stops that coroutine and any calls held in uploadTasks;
 * cancelAnonimUpload and onCleared both rely on it.
 */
package ru.privatix.lifenews.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.AppSettings
import kotlinx.coroutines.Dispatchers as Dispatchers2
import ru.privatix.lifenews.domain.api.currentApplication
import ru.privatix.lifenews.domain.api.MaterialStorage
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.MediaUploadService
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.repositories.FileUploadRepository
import kotlin.math.roundToInt

/**
 * The application is handed to MediaUploadService, both to start uploads and to stop them.
 */
class MaterialAnonimViewModel(val application: Application = currentApplication()) : MetaMaterialViewModel() {
    val materialsLiveData = MutableLiveData<List<MaterialSavedModel>>()
    val progressLiveData = MutableLiveData<Int>()
    
    private var pollingJob: Job? = null
    /**
     * This is the denominator of the progress percentage; the batch size replaces the default of
     * 5.
     */
    private var totalCount = 5
    /**
     * Keyed by fileId and filled by the callCreated callback, so that cancelActiveUploads can
     * cancel calls that are still running.
     */
    private val uploadTasks = HashMap<String, ApiCall<*>>()
    
    fun cancelAnonimUpload() {
        // Runs on IO: the service stops first, then polling and calls, then stored uploads,
        // pending materials and saved state are cleared.
        viewModelScope.launch(Dispatchers2.IO) {
            MediaUploadService.stopAll(application)
            cancelActiveUploads()

            FileUploadRepository.instance.deleteAllUploads()
            MaterialStorage.pending = emptyList()
            AppSettings.anonimUploadState = ""
        }
    }

    fun processAnonimUpload() {
        viewModelScope.launch(Dispatchers2.IO) {
            // An empty pending list returns here before any polling starts, and progress is left
            // as it was.
            val materials = MaterialStorage.loadPending()
            if (materials.isEmpty()) {
                return@launch
            }
            // The batch that uploadMaterials stored as pending (on the upload form's view model).
            totalCount = materials.size
            // Materials for which applyProgress returns null are dropped from what observers see.
            materialsLiveData.postValue(materials.mapNotNull { it.applyProgress() })

            // Stops any earlier polling loop so that only one loop updates the LiveData.
            cancelActiveUploads()
            
            pollingJob = viewModelScope.launch(Dispatchers2.IO) {
                while (true) {
                    // The delay comes first, so the first poll happens one second after the
                    // initial list is posted.
                    delay(1000)

                    val updated = MaterialStorage.loadPending()
                    if (updated.isEmpty()) {
                        // Nothing is left to upload, so the stored list is cleared and the loop
                        // ends through break.
                        MaterialStorage.savePending(emptyList())
                        cancelActiveUploads()
                        break
                    }

                    val newListRaw = updated.mapNotNull { it.applyProgress() }
                    if (newListRaw.isEmpty()) {
                        MaterialStorage.savePending(emptyList())
                        cancelActiveUploads()
                        break
                    }

                    // UPDATE MAP
                    newListRaw.forEach { mat ->
                        if (!urlsByCreatedAt.containsKey(mat.createdAt)) {
                            val createdAt = mat.createdAt
                            if (createdAt != null) {
                                // Only the first url seen for each createdAt is kept; a null url
                                // is stored as "" and a null createdAt is skipped.
                                urlsByCreatedAt[createdAt] = mat.url ?: ""
                            }
                        }
                    }

                    materialsLiveData.postValue(newListRaw)
                    
                    val materialInWork = newListRaw.firstOrNull { !it.fileId.isNullOrBlank() }
                    if (materialInWork != null) {
                        // While post runs, the callback registers its call under the material's
                        // fileId.
                        materialInWork.post(callCreated = { task ->
                            uploadTasks[materialInWork.fileId!!] = task
                        })
                        uploadTasks.remove(materialInWork.fileId!!)
                        
                        // Example: with totalCount 4 and 3 materials remaining, (1*100.0/4) rounds
                        // to 25; with totalCount 3 and 1 remaining, 66.67 rounds to 67.
                        if (newListRaw.last().uploadStatus == "COMPLETED" && newListRaw.size == 1) {
                            progressLiveData.postValue(100)
                        } else {
                            if (newListRaw.isNotEmpty()) {
                                val uploaded = totalCount - newListRaw.size
                                val percent = (uploaded * 100.0 / totalCount).roundToInt()
                                progressLiveData.postValue(percent)
                            } else {
                                progressLiveData.postValue(100)
                            }
                        }
                        materialsLiveData.postValue(newListRaw)
                        delay(1000)
                        val material = materialInWork
                        // Only a COMPLETED material is removed; otherwise the list is unchanged
                        // and the next pass posts the same material again.
                        if (material.uploadStatus == "COMPLETED") {
                            MaterialStorage.savePending(newListRaw - materialInWork)
                        }
                    } else {
                        // When no material has a fileId yet, the list is saved back as it is and
                        // polling continues.
                        MaterialStorage.savePending(newListRaw)
                    }
                }
            }
        }
    }

    fun uploadMaterials(materials: ArrayList<MaterialSavedModel>) {
        val mediaItems = materials.map { material ->
            val localPath = material.localPath ?: ""
            Media(
                loadRequest = UploadParams(
                    path = localPath,
                    isAnonymous = material.isAnonymous
                )
            )
        }
        // Storage is filled before the service starts, so processAnonimUpload can load these
        // materials as pending.
        MaterialStorage.addAll(materials)
        MediaUploadService.startUpload(application, ArrayList(mediaItems))
        totalCount = materials.size
    }

    fun cancelActiveUploads() {
        pollingJob?.cancel()
        uploadTasks.values.forEach { it.cancel() }
        pollingJob = null
    }

    override fun onCleared() {
        cancelActiveUploads()
        super.onCleared()
    }
}
