package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

/**
 * The panel under DropdownTextField: nothing when there is no content, else the content full width, clipped to
 * the panel's shape on its background. Written from DropdownTextFieldPanel (src/unbuilt), the compiled form of
 * this lambda, which Kotlin does not accept as a class (a function type with a receiver as its supertype).
 */
@Composable
internal fun DropdownMenuContent(dropdownContent: (@Composable () -> Unit)?, dropdownPanelShape: RoundedCornerShape, backgroundColor: Color) {
    dropdownContent?.let {
        Box(modifier = Modifier.fillMaxWidth().clip(dropdownPanelShape).background(backgroundColor), content = { it() })
    }
}
