/*
 * Starts two independent collections in the given scope, sending phone and card withdraw effects
 * to handlers that both call the activity's handleWithdrawEffect.
 */
package ru.privatix.lifenews.views.activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PhoneCardWithdrawCollector(private val activity: FinancesActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.phoneWithdrawViewModel.value.effectFlow.onEach(PhoneEffectHandler(activity)).launchIn(scope)
        activity.cardWithdrawViewModel.value.effectFlow.onEach(CardEffectHandler(activity)).launchIn(scope)
    }
}
