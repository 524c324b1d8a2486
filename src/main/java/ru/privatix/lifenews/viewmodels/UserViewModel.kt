package ru.privatix.lifenews.viewmodels

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.LocationRequest
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.domain.api.ProfileLoadUseCase
import ru.privatix.lifenews.domain.api.ProfileUpdateUseCase
import ru.privatix.lifenews.domain.api.TasksCountUseCase
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadFileUseCase
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.utils.extensions.AppExtensions

class UserViewModel : ViewModel() {
    private var uploadJob: Job? = null

    /**
     * Error in avatar uploading
     * @see MutableLiveData
     * @return live data of code of text resource ID
     */
    val avatarError : MutableLiveData<Int> = MutableLiveData()

    /**
     * Loading profile from server
     * @see ProfileLoadUseCase
     * @param include related resources to include, e.g. "auth_providers"
     */
    fun loadProfile(include: String?) {
        ProfileLoadUseCase(include).enqueue({ model ->
            model?.run { ProfileCache.save(this) }
        }, { AppExtensions.handleApiErrors(this, it) })
    }

    /**
     * Loading tasks count from server
     * @see TasksCountUseCase
     */
    fun loadTasksCount() { TasksCountUseCase().enqueue({ it?.run { tasksCount.postValue(it.meta?.count ?: 0) } }, { AppExtensions.handleApiErrors(this, it) }) }

    /**
     * Saving user location and sending it to server
     * @see LocationRequest
     * @param location user current location
     */
    fun postLocation(location: Location) { (this as? ViewModel)?.viewModelScope?.launch(Dispatchers.IO) {
        // The coordinates are saved locally before the request, and the request result is ignored.
        AppSettings.lat = location.latitude.toString()
        AppSettings.lon = location.longitude.toString()
        BaseUseCase.enqueueWithDefaultError(LocationRequest(location.latitude, location.longitude)) {}
    } }

    /**
     * Live data of task count
     * @see MutableLiveData
     * @return task count value
     */
    val tasksCount : MutableLiveData<Int> = MutableLiveData()

    /** The chosen theme ("dark", "light", "system"), posted by ThemeSelectFragment. */
    val theme : MutableLiveData<String> = MutableLiveData()

    /**
     * User current status information
     */
    val statusLive : MutableLiveData<Any?> = MutableLiveData()

    /**
     * Uploading avatar picture file and setting it to user profile
     * @see UploadParams
     * @see UploadFileUseCase
     * @see ProfileUpdateUseCase
     * @see ProfileCache
     * @param path path to avatar picture
     */
    fun uploadAvatar(path: String) {
        // Only the latest job is kept. Cancelling the previous one stops its coroutine but not a
        // callback it has already enqueued.
        uploadJob?.cancel()
        uploadJob = (this as? ViewModel)?.viewModelScope?.launch(Dispatchers.IO) {
            UploadFileUseCase(UploadParams(path, isVideo = false)).enqueue({ field ->
                ProfileUpdateUseCase(ProfileModel().apply { avatar = field?.remotePath }).enqueue({
                    // A null profile in the response is reported with the same message as a failed
                    // upload or update.
                    if (it != null) { ProfileCache.save(it) } else { avatarError.postValue(R.string.error_avatar_uploading) }
                }, { error -> avatarError.postValue(R.string.error_avatar_uploading); })
            }, { error -> avatarError.postValue(R.string.error_avatar_uploading) })
        }
    }

    /**
     * Updating current user profile by sending updated value to server and caching response profile model
     * @see ProfileUpdateUseCase
     * @see ProfileModel
     * @see ProfileCache
     * @param profile_form_model updated values of profile
     */
    fun updateProfile(profile_form_model: ProfileModel) {
        ProfileUpdateUseCase(profile_form_model).enqueue({ model ->
            model?.run { ProfileCache.save(model) }
        }, { AppExtensions.handleApiErrors(this, it) })
    }

    var selectedPosition: Int = -1
}
