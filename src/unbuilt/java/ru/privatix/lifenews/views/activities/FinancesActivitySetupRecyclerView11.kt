package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.views.fragments.HistoryPopupFragment

private class FinancesActivitySetupRecyclerView11(val activity: FinancesActivity) : (ContentItem) -> Unit {
    override fun invoke(repeatableItem: ContentItem) {
        val popup: HistoryPopupFragment = HistoryPopupFragment()
        popup.item = repeatableItem
        // Repeating from the popup uses the same phone-or-description routing as
        // FinancesActivityShowPopupDescriptionDialog1.
        popup.onRepeatClick = FinancesActivityShowPopupDescriptionDialog1(activity)
        popup.show(activity.supportFragmentManager, popup.tag)
    }
}
