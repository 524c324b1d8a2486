/*
 * Flow callback that passes each card-withdraw DeepLinkResult unchanged to the activity's
 * handleWithdrawEffect, as PhoneEffectHandler does.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.domain.api.DeepLinkResult

class CardEffectHandler(private val activity: FinancesActivity) : suspend (DeepLinkResult) -> Unit {
    override suspend fun invoke(effect: DeepLinkResult) {
        activity.handleWithdrawEffect(effect)
    }
}
