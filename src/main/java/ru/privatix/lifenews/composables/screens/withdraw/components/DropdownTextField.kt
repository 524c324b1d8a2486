/*
 * Draws a full-width text field with an optional dropdown panel attached beneath it. Focus on the
 * field, tracked through an interaction source shared with RoundedTextField, decides whether the
 * panel shows. While it shows, the field's bottom corners and the panel's top corners are square,
 * so the two form one rounded block. The panel animates in and out through AnimatedVisibility.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun DropdownTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    label: String,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    dropdownMenu: @Composable (() -> Unit)? = null
) {
    // Remembered so the same source, and with it the focus state, survives recomposition. It is
    // handed to RoundedTextField below, which is how the field's focus changes reach this state.
    val interactionSource = remember { MutableInteractionSource() }
    // The dropdown is shown only while the field is focused and there is something to show
    val isDropdownVisible = interactionSource.collectIsFocusedAsState().value && dropdownMenu != null

    Column(verticalArrangement = Arrangement.Top) {
        RoundedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = label,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            enabled = enabled,
            readOnly = readOnly,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            interactionSource = interactionSource,
            // Square bottom corners so the field joins the dropdown below it
            shape = if (isDropdownVisible) RoundedCornerShape(
                topStart = MaterialTheme.shapes.extraSmall.topStart,
                topEnd = MaterialTheme.shapes.extraSmall.topStart,
                bottomStart = CornerSize(0.dp),
                bottomEnd = CornerSize(0.dp)
            ) else MaterialTheme.shapes.extraSmall
        )
        // Passed down as the panel's background colour.
        val backgroundColor = MaterialTheme.colorScheme.surfaceVariant
        // When focus leaves, the panel stays on screen until its exit animation ends, but the
        // field's corners turn rounded again at once.
        AnimatedVisibility(visible = isDropdownVisible) {
            // The panel's bottom corners take the theme's extraSmall topStart size, the same size
            // as the field's top corners, so the pair looks like one shape.
            DropdownMenuContent(
                dropdownMenu,
                RoundedCornerShape(
                    topStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp),
                    bottomStart = MaterialTheme.shapes.extraSmall.topStart,
                    bottomEnd = MaterialTheme.shapes.extraSmall.topStart
                ),
                backgroundColor
            )
        }
    }
}
