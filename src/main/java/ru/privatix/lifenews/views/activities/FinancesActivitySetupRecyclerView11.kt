/*
 * Opens a HistoryPopupFragment for a tapped history item; the popup's action ignores its first
 * argument and passes the item to FinancesActivityShowPopupDescriptionDialog1, which withdraws to
 * a phone or shows the description.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.views.fragments.HistoryPopupFragment

internal class FinancesActivitySetupRecyclerView11(val activity: FinancesActivity) : (ContentItem) -> Unit {
    override fun invoke(repeatableItem: ContentItem) {
        val popup: HistoryPopupFragment = HistoryPopupFragment()
        popup.item = repeatableItem
        popup.actions = { _, item -> FinancesActivityShowPopupDescriptionDialog1(activity)(item) }
        popup.show(activity.supportFragmentManager, popup.tag)
    }
}
