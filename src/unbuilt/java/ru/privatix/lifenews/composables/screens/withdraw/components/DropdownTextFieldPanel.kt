/*
 * Composable content with an AnimatedVisibilityScope receiver that renders the dropdown panel. The
 * panel is a full-width box clipped to the given rounded shape and filled with the given color,
 * and it hosts dropdownContent. The clip is applied before the background so the fill follows the
 * rounded corners.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

internal class DropdownTextFieldPanel(
    val dropdownContent: (@Composable () -> Unit)?,
    val dropdownPanelShape: RoundedCornerShape,
    val backgroundColor: Color,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // When dropdownContent is null nothing is drawn, not even the empty background box.
        dropdownContent?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(dropdownPanelShape)
                    .background(backgroundColor),
                content = { it() })
        }
    }
}
