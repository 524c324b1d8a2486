package ru.privatix.lifenews.domain.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.privatix.lifenews.utils.PhoneUtils

/** Formats a phone field as it is typed (EditTextWatcher) and tells whether the number is valid. */
class PhoneValidatorFormatter(@JvmField val validator: PhoneUtils) {
    @JvmField
    val validationState = MutableLiveData(false)
    val validity: LiveData<Boolean> = validationState
}
