package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import ru.privatix.lifenews.domain.api.ProfileCache

/**
 * Collects the stored profile ([ProfileCache]) and applies it to the fragment via
 * [SafetyProfileBinder] while the fragment is at least started.
 */
internal suspend fun SettingsSafetyFragment.observeSettingsState() {
    // Collection stops when the fragment drops below STARTED and restarts on return, re-collecting
    // the profile each time.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        ProfileCache.profileLiveData.asFlow().collect { state ->
            SafetyProfileBinder(this@observeSettingsState)(state)
        }
    }
}
