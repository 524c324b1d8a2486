/*
 * Holds a live stream screen's state in LiveData. It fetches the streaming URL, sends metadata
 * tagged with that material's id, polls the stream's status and counts elapsed seconds.
 * sendStreamMeta reads streamingUrl's current value, so it needs getStreamingUrl to have delivered
 * a result first. The polling and timer coroutines run on viewModelScope with Dispatchers.IO and
 * stop when the ViewModel is cleared.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.StreamMetadataUseCase
import ru.privatix.lifenews.domain.api.StreamingUrlRequest
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.models.StreamMetadata
import ru.privatix.lifenews.utils.extensions.AppExtensions

class StreamingViewModel : ViewModel() {
    val streamingUrl = MutableLiveData<MaterialModel>()
    val elapsedTime = MutableLiveData<Long>()
    val streamStatus = MutableLiveData<CheckStreamStatus>()

    /**
     * This is public and mutable, so callers can reset the count; timerJob increments it once per
     * second.
     */
    var elapsedSeconds = 0L

    private var timer: Job? = null
    private var statusJob: Job? = null
    private var pendingSeconds = 0L

    init {
        // postValue delivers later on the main thread, so streamStatus.value can still be null
        // right after construction.
        streamStatus.postValue(CheckStreamStatus.INACTIVE)
    }

    fun getStreamingUrl(model: MaterialModel) {
        val request = StreamingUrlRequest(model)
        request.enqueue(
            { materialModel -> streamingUrl.postValue(materialModel) },
            { listErrors -> AppExtensions.handleApiErrors(this, listErrors) }
        )
    }

    fun sendStreamMeta(metadata: StreamMetadata) {
        // postValue is asynchronous, so the id is empty until a posted URL result has actually
        // been applied.
        val request = StreamMetadataUseCase(streamingUrl.value?.id ?: "", metadata)
        request.enqueue(
            { },
            { listErrors -> AppExtensions.handleApiErrors(this, listErrors) }
        )
    }

    // Polls the stream status every two seconds until the stream is rejected.
    fun checkStreamJob(streamID: String) {
        // Cancelling first keeps a single poll loop running, even when this is called again with a
        // new id.
        statusJob?.cancel()
        statusJob = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                val call = ApiClient.api.getMaterial(streamID)
                val response = try {
                    // execute() blocks, which is acceptable on the IO dispatcher. A network
                    // exception becomes null, and the loop retries after the delay.
                    call.execute()
                } catch (e: Exception) {
                    null
                }

                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        // Only "rejected" ends polling. For any other status, mediaStatus
                        // "interrupted" gives INTERRUPTED, and everything else gives ACTIVE.
                        if (it.status == "rejected") {
                            streamStatus.postValue(CheckStreamStatus.REJECTED)
                            return@launch
                        } else {
                            if (it.mediaStatus == "interrupted") {
                                streamStatus.postValue(CheckStreamStatus.INTERRUPTED)
                            } else {
                                streamStatus.postValue(CheckStreamStatus.ACTIVE)
                            }
                        }
                    }
                } else {
                    val errorMessage = response?.errorBody().toString()
                }

                delay(2000)
            }
        }
    }

    /**
     * Each call starts an independent loop. Two live jobs would each add one per second, so the
     * count would advance by two per second.
     */
    fun timerJob(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                // The value is posted before the first delay, so 0 appears immediately and 1
                // appears after one second.
                elapsedTime.postValue(elapsedSeconds)

                delay(1000)
                elapsedSeconds++
            }
        }
    }
}
