/*
 * Flow callback that passes each phone-withdraw DeepLinkResult unchanged to the activity's
 * handleWithdrawEffect, as CardEffectHandler does.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.domain.api.DeepLinkResult

class PhoneEffectHandler(private val activity: FinancesActivity) : suspend (DeepLinkResult) -> Unit {
    override suspend fun invoke(effect: DeepLinkResult) {
        activity.handleWithdrawEffect(effect)
    }
}
