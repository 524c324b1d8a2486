/*
 * Acts on a history item's description: for phone-type items it becomes the phone number of a new
 * withdrawal, otherwise it is shown as text.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.views.adapters.content.MeansType

internal class FinancesActivityShowPopupDescriptionDialog1(val activity: FinancesActivity) : (ContentItem) -> Unit {
    override fun invoke(repeatable: ContentItem) {
        val description: String = repeatable.description
        if (repeatable.meansType == MeansType.Phone) {
            FinancesActivity.requestWithdrawByPhone(activity, description)
        } else {
            activity.showDescription(description)
        }
    }
}
