/*
 * Holds every argument of a RevealableMaskedValue call and makes that call from invoke, so it can
 * be passed as a composable lambda. Fields are forwarded unchanged under matching names.
 * leadingContent is required, while trailingContent may be null.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class RevealableMaskedValueLambda(
    val value: String,
    val maskedValue: String,
    val isRevealed: Boolean,
    val modifier: Modifier,
    val horizontalArrangement: Arrangement.Horizontal,
    val leadingContent: (@Composable () -> Unit),
    val trailingContent: (@Composable () -> Unit)?,
    val onSelect: (String, Boolean) -> Unit,
    val onRevealClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Named arguments keep value and maskedValue, which are both Strings, from being swapped.
        RevealableMaskedValue(
            value = value,
            maskedValue = maskedValue,
            isRevealed = isRevealed,
            modifier = modifier,
            horizontalArrangement = horizontalArrangement,
            leadingContent = leadingContent,
            trailingContent = trailingContent,
            onSelect = onSelect,
            onRevealClick = onRevealClick,
        )
    }
}
