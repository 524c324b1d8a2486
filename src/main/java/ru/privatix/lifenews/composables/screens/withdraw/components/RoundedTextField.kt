/*
 * Offers two wrappers around the Material 3 TextField that share one modifier and colour setup.
 * One takes a TextFieldValue, so the caller controls the text together with the cursor and
 * selection; the other takes a plain String and leaves the selection to the field. Both pass their
 * parameters straight through, turn a non-null label into a Text slot and use
 * roundedTextFieldColors for every state. The String variant has no leadingIcon parameter, so a
 * field that needs one must use the TextFieldValue variant.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

// Written in Kotlin from the first commit's decompiled RoundedTextFieldKt.java (which stays in src/unbuilt):
// a Material 3 TextField without an indicator line, clipped to the shape (by default the theme's extraSmall).

@Composable
fun RoundedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.extraSmall,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null
) {
    // The clip is added after the caller's modifier, so size and padding set by the caller apply
    // first and the clip follows the resulting bounds. A null label leaves the label slot empty
    // rather than showing blank text.
    TextField(
        value = value, onValueChange = onValueChange, modifier = modifier.clip(shape), enabled = enabled,
        readOnly = readOnly, label = label?.let { { Text(it) } }, leadingIcon = leadingIcon, trailingIcon = trailingIcon,
        supportingText = supportingText, isError = isError, visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine,
        interactionSource = interactionSource, colors = roundedTextFieldColors()
    )
}

/**
 * The caller sees only the text, and the cursor position is kept inside the field.
 * WithdrawScreenContent uses this variant for the amount, whose text it rewrites from the view
 * model on each change.
 */
@Composable
fun RoundedTextFieldString(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.extraSmall,
    trailingIcon: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null
) {
    TextField(
        value = value, onValueChange = onValueChange, modifier = modifier.clip(shape), enabled = enabled,
        readOnly = readOnly, label = label?.let { { Text(it) } }, trailingIcon = trailingIcon,
        supportingText = supportingText, isError = isError, visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine,
        interactionSource = interactionSource, colors = roundedTextFieldColors()
    )
}

/**
 * Only the four indicator colours are overridden, so with isError true the label, cursor and
 * supporting text still take the error colours from TextFieldDefaults while no underline is drawn.
 * It must be composable because TextFieldDefaults.colors reads the current MaterialTheme.
 */
@Composable
private fun roundedTextFieldColors() = TextFieldDefaults.colors(
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    disabledIndicatorColor = Color.Transparent,
    errorIndicatorColor = Color.Transparent
)
