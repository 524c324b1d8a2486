/*
 * Keeps the confirmation collectors running only while the activity is STARTED: repeatOnLifecycle
 * starts them again on each start and cancels them on stop.
 */
package ru.privatix.lifenews.views.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope

class ConfirmationStatusLauncher(private val activity: FinancesActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ConfirmationStatusCollector(activity)(this)
        }
    }
}
