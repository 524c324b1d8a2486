/*
 * Launches two concurrent collectors in the receiver scope, passing the link-auth view model's
 * loading and result flows to their collectors, and returns without waiting.
 */
package ru.privatix.lifenews.views.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun CoroutineScope.observeLinkAuthFlows(fragment: SettingsSafetyFragment) {
    fragment.linkAuthProviderViewModel.loading
        .onEach(linkAuthLoadingCollector(fragment))
        .launchIn(this)
    fragment.linkAuthProviderViewModel.linkResultsFlow
        .onEach(linkAuthResultsCollector(fragment))
        .launchIn(this)
}
