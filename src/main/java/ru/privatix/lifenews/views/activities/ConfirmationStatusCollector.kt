/*
 * Subscribes the confirmation view model's loading flow and result events to their handlers in the
 * given scope. Each runs as a separate concurrent collection that ends when the scope is
 * cancelled.
 */
package ru.privatix.lifenews.views.activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConfirmationStatusCollector(private val activity: FinancesActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.withdrawConfirmViewModel.loading.onEach(LoadingStateHandler(activity)).launchIn(scope)
        activity.withdrawConfirmViewModel.resultEventsFlow.onEach(ConfirmationResultHandler(activity)).launchIn(scope)
    }
}
