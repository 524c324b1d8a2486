package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A recent requisite in the suggestion list: its icons, and the value in full (title) once revealed, else masked
 * (subtitle); a tap on the row reveals or hides it.
 */
@Composable
fun SuggestionItem(
    title: String,
    subtitle: String,
    isVisible: Boolean,
    trailingLeadingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onVisibilityToggle: () -> Unit,
    trailingContent: @Composable () -> Unit,
    leadingContent: @Composable () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onVisibilityToggle).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leadingContent()
        trailingLeadingContent()
        Text(if (isVisible) title else subtitle, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        trailingContent()
    }
}
