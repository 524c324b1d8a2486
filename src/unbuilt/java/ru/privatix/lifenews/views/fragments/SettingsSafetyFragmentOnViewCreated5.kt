package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects [ru.privatix.lifenews.viewmodel.SettingsSafetyViewModel.uiState] and applies it to the fragment via
 * [applySettingsState] while the fragment is at least started.
 */
internal suspend fun SettingsSafetyFragment.observeSettingsState() {
    // Collection stops when the fragment drops below STARTED and restarts on return, re-collecting
    // uiState each time.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.uiState.collect { state ->
            applySettingsState(state)
        }
    }
}
