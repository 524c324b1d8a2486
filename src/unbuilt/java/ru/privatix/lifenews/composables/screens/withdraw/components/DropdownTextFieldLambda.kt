/*
 * Packs every argument of a DropdownTextField call into one object whose invoke makes that call,
 * so the field can be handed around as a composable lambda. Each field is forwarded unchanged
 * under the parameter of the same name. The three nullable slots are passed as given, including
 * null.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

internal class DropdownTextFieldLambda(
    val value: TextFieldValue,
    val onValueChange: (TextFieldValue) -> Unit,
    val label: String,
    val visualTransformation: VisualTransformation,
    val keyboardOptions: KeyboardOptions,
    val singleLine: Boolean,
    val readOnly: Boolean,
    val trailingIcon: (@Composable () -> Unit)?,
    val supportingText: (@Composable () -> Unit)?,
    val dropdownContent: (@Composable () -> Unit)?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Named arguments keep each field matched to its parameter, since trailingIcon,
        // supportingText and dropdownContent share one type.
        DropdownTextField(
            value = value,
            onValueChange = onValueChange,
            label = label,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            readOnly = readOnly,
            trailingIcon = trailingIcon,
            supportingText = supportingText,
            dropdownContent = dropdownContent,
        )
    }
}
