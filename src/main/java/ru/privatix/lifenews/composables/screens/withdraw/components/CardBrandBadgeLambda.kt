/*
 * Wraps a card number so CardBrandBadge can be passed and later invoked as a composable lambda.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.runtime.Composable

internal class CardBrandBadgeLambda(
    val cardNumber: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        return CardBrandBadge(cardNumber)
    }
}
