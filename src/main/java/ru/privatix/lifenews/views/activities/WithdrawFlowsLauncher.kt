/*
 * Collects phone and card withdraw effects only while the activity is STARTED; repeatOnLifecycle
 * cancels both on stop and starts them again on the next start.
 */
package ru.privatix.lifenews.views.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope

class WithdrawFlowsLauncher(private val activity: FinancesActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PhoneCardWithdrawCollector(activity)(this)  // phone + card — параллельно в repeatOnLifecycle
        }
    }
}
