package ru.privatix.lifenews.domain.api

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import ru.privatix.lifenews.models.ProfileModel

/** The signed-in user's profile as last received: kept in AppSettings and observable by the screens. */
object ProfileCache {
    val profileLiveData: MutableLiveData<ProfileModel> = AppSettings.userProfileModel?.let { MutableLiveData(it) } ?: MutableLiveData()

    private val main = Handler(Looper.getMainLooper())

    fun save(model: ProfileModel) {
        AppSettings.userProfileModel = model
        main.post { profileLiveData.value = model }
    }
}
