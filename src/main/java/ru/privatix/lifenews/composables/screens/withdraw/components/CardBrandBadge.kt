/*
 * Picks a logo drawable for the payment system that CardPaymentSystemDetector reports for the card
 * number, and draws it inside a Box tinted to the theme's onSurfaceVariant.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.CardPaymentSystemDetector
import ru.privatix.lifenews.utils.CardPaymentSystem

/**
 * The logo of the card's payment system, tinted in onSurfaceVariant. Written in Kotlin from the first commit's
 * decompiled CardBrandBadgeKt.java (which stays in src/unbuilt).
 */
@Composable
fun CardBrandBadge(cardNumber: String) {
    Box {
        // The when has no else branch, so it covers each of the four CardPaymentSystem cases;
        // Undefined shows the generic card icon.
        val logoRes = when (CardPaymentSystemDetector.detect(cardNumber)) {
            CardPaymentSystem.Undefined -> R.drawable.ic_card_unknown
            CardPaymentSystem.MasterCard -> R.drawable.ic_mastercard
            CardPaymentSystem.Visa -> R.drawable.ic_visa
            CardPaymentSystem.Mir -> R.drawable.ic_mir
        }
        // SrcIn keeps the logo's alpha but replaces its colours, so every brand shows in the same
        // theme colour.
        Image(
            painterResource(logoRes), "Payment System Brand Logo",
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant, BlendMode.SrcIn)
        )
    }
}
