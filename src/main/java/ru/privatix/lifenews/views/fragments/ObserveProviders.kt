/*
 * Refreshes the provider views on each profile cache change while the fragment is at least
 * STARTED, and restarts collection with the latest value after each restart.
 */
package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.privatix.lifenews.domain.api.ProfileCache

internal suspend fun SettingsSafetyFragment.observeProviders() = repeatOnLifecycle(Lifecycle.State.STARTED) {
    ProfileCache.profileLiveData.asFlow().onEach {
        updateProviderViews()
    }.launchIn(this)
}
