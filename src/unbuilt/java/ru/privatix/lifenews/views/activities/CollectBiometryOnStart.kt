/*
 * Collects biometry results while the activity is at least STARTED, cancelling below that state
 * and restarting when it returns.
 */
package ru.privatix.lifenews.views.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun collectBiometryOnStart(activity: FinancesActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectBiometryResults(activity)
    }
}
