/*
 * Launches a collector in the receiver scope that hands each PIN verification result to
 * handlePincodeResult, then returns at once.
 */
package ru.privatix.lifenews.views.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun CoroutineScope.observePincodeFlows(fragment: SettingsSafetyFragment) {
    fragment.pincodeSetupViewModel.verifyResultFlow
        .onEach { fragment.handlePincodeResult(it) }
        .launchIn(this)
}
