/*
 * Badge slot for a suggestion row that draws CardBrandBadge for the item only when the requisite
 * type is CARD, and draws nothing for any other type.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.Composable
import ru.privatix.lifenews.composables.screens.withdraw.components.CardBrandBadge

internal class SuggestionCardBadgeSlot(
    private val requisiteType: RequisiteType,
    private val item: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (requisiteType == RequisiteType.CARD) {
            CardBrandBadge(item)
        }
    }
}
