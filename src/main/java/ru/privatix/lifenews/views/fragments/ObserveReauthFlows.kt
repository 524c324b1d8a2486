/*
 * Launches two concurrent collectors in the receiver scope, sending reauthentication loading
 * updates to applyReauthLoading and results to handleReauthResult, until the scope is cancelled.
 */
package ru.privatix.lifenews.views.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun CoroutineScope.observeReauthFlows(fragment: SettingsSafetyFragment) {
    fragment.reauthenticateViewModel.loading
        .onEach { fragment.applyReauthLoading(it) }
        .launchIn(this)
    fragment.reauthenticateViewModel.results
        .onEach { fragment.handleReauthResult(it) }
        .launchIn(this)
}
