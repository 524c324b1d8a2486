/*
 * Draws a flat, rounded extended floating action button with a text label and an enabled or
 * disabled look. The enabled flag picks the click handler, interaction source and both colors
 * together, so a call site can switch states without removing the button.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CustomExtendedFAButton(
    label: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Both sources are remembered, so each survives recomposition and toggling enabled swaps
    // between the same two instances instead of creating new ones.
    val defaultInteractionSource = remember { MutableInteractionSource() }
    val disabledFabInteractionSource = remember { MutableInteractionSource() }
    // When disabled, the button stays on screen but uses its own interaction source and a no-op click
    val interactionSource = if (enabled) defaultInteractionSource else disabledFabInteractionSource
    val actualOnClick = if (enabled) onClick else { {} }
    val containerColor = if (enabled) {
        FloatingActionButtonDefaults.containerColor
    } else {
        // The disabled state uses onSurfaceVariant for the container and the theme background
        // color for the label.
        MaterialTheme.colorScheme.onSurfaceVariant
    }
    val contentColor = if (enabled) {
        contentColorFor(containerColor)
    } else {
        MaterialTheme.colorScheme.background
    }
    val fabShape = RoundedCornerShape(2.dp)
    // Default, pressed, focused and hovered elevations are all zero, so the button stays flat in
    // every state.
    val elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp)
    ExtendedFloatingActionButton(
        onClick = actualOnClick,
        modifier = Modifier
            .fillMaxWidth(0.55f)
            .defaultMinSize(minHeight = 48.dp),
        shape = fabShape,
        containerColor = containerColor,
        contentColor = contentColor,
        elevation = elevation,
        interactionSource = interactionSource,
    ) {
        Text(label)
    }
}
