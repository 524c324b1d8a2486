/*
 * Checks a PIN through the auth manager on the view-model scope and stores the returned profile
 * when the check succeeds. The outcome goes out through the result flow, and a loading flag is set
 * for the duration of each call.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.AuthManager
import ru.privatix.lifenews.domain.api.MutableSharedFlow
import ru.privatix.lifenews.domain.api.MutableStateFlow
import ru.privatix.lifenews.domain.api.ProfileStore
import ru.privatix.lifenews.domain.api.SharedFlow
import ru.privatix.lifenews.domain.api.StateFlow
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.models.Response
import ru.privatix.lifenews.models.succeeded

class SetPincodeViewModel(private val authManager: AuthManager) : ViewModel() {

    private val mutableLoading = MutableStateFlow(false)
    private val loading: StateFlow<Boolean> = mutableLoading

    private val mutableResult = MutableSharedFlow<Response<Boolean>>()
    val result: SharedFlow<Response<Boolean>> = mutableResult

    fun setPincode(pincode: String): Job = viewModelScope.launch {
        mutableLoading.emit(true)
        try {
            val response = authManager.checkPincode(pincode)
            if (!response.succeeded) {
                // A failed response rethrows its own exception, so failed checks and thrown errors
                // share the single catch path below.
                throw (response as Response.Failure).exception
            }

            ProfileStore.setProfile((response as Response.Success<ProfileModel>).data)
            mutableResult.emit(Response.Success(true))
        } catch (e: Exception) {
            // Crashlytics receives a new Exception with the same message and cause, so the
            // recorded stack trace starts here.
            Firebase.crashlytics.recordException(Exception(e.message, e.cause))
            mutableResult.emit(Response.Failure(e))
        }

        // This runs after both branches, so loading resets whether the check succeeded or failed.
        mutableLoading.emit(false)
    }
}
