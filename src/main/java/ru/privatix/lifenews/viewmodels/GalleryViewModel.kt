package ru.privatix.lifenews.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.UserMedia
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.AppExtensions

class GalleryViewModel(private val context: Application) : AndroidViewModel(context) {
    /**
     * Size of the first, quick batch of recent images, used only when the library holds more
     * images than this.
     */
    private val maxCount = 50

    val images = MutableLiveData<List<UserMedia>>()
    val selectedMedia = MutableLiveData<MediaType>()
    val isLoading = MutableLiveData<Boolean>()
    /** The path of the one item picked, and the paths of several. */
    val showingLiveData = MutableLiveData<String>()
    val mediaLiveData = MutableLiveData<ArrayList<String>>()
    /** On while the streaming tab is selected. */
    val liveMode = MutableLiveData<Boolean>()

    private val isShowingFlow = MutableStateFlow(false)
    val isShowingState = isShowingFlow

    init {
        isLoading.postValue(true)
    }

    fun loadAllImages() {
        viewModelScope.launch(Dispatchers.IO) {
            val countImages = AppExtensions.countImages(context)
            // At exactly maxCount or fewer, a single full load is done with no partial batch.
            if (countImages > maxCount) {
                val recentImages = AppExtensions.loadRecentImages(maxCount, context)
                images.postValue(recentImages)
                val allImages = AppExtensions.loadAllImages(context)
                images.postValue(allImages)
            } else {
                val allImages = AppExtensions.loadAllImages(context)
                images.postValue(allImages)
            }
            isLoading.postValue(false)
        }
    }

    fun loadAllVideos() {
        viewModelScope.launch(Dispatchers.IO) {
            val videos = AppExtensions.loadVideos(context)
            images.postValue(videos)
            isLoading.postValue(false)
        }
    }

    fun loadMedia() {
        viewModelScope.launch(Dispatchers.IO) {
            val countImages = AppExtensions.countImages(context)
            if (countImages > maxCount) {
                // Show the most recent images first, then replace them with the full list
                val image = async { AppExtensions.loadRecentImages(maxCount, context) }
                val video = async { AppExtensions.loadVideos(context) }
                // Both loads run concurrently, and nothing is posted until both finish.
                val v = video.await()
                val im = image.await()
                // Images and videos are merged and sorted newest first by timeStamp, so the two
                // kinds interleave. postValue keeps only the latest pending value, so observers
                // may never see this partial list if the full one is posted before the main thread
                // runs.
                images.postValue(im.plus(v).sortedByDescending { it.timeStamp }.toMutableList())
                val allImages = async { AppExtensions.loadAllImages(context) }
                val allVideos = async { AppExtensions.loadVideos(context) }
                val vid = allVideos.await()
                val alls = allImages.await()
                images.postValue((alls.plus(vid)).sortedByDescending { it.timeStamp }.toMutableList())
            } else {
                val image = async { AppExtensions.loadAllImages(context) }
                val video = async { AppExtensions.loadVideos(context) }
                val v = video.await()
                val im = image.await()
                images.postValue(im.plus(v).sortedByDescending { it.timeStamp }.toMutableList())
            }
            isLoading.postValue(false)
        }
    }

    fun setSelectedMedia(newMedia: MediaType) {
        selectedMedia.postValue(newMedia)
    }

    fun setLiveMode(newValue: Boolean) {
        liveMode.postValue(newValue)
    }

    fun toggleIsShowing(newValue: Boolean) {
        viewModelScope.launch {
            // StateFlow ignores an emit equal to its current value, so repeating the same flag
            // does not notify collectors again.
            isShowingFlow.emit(newValue)
        }
    }
}
