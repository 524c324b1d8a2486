/*
 * Places the cursor after the view model reformats the requisite. The requisite field's change
 * handler stores the raw edit and an offset, and this code combines them with the formatted text.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import ru.privatix.lifenews.domain.api.FormData

// Moves the cursor of the shadow value by the pending offset onto the reformatted requisite
private fun syncRequisiteSelection(
    formData: FormData,
    shadowRequisiteFieldValue: MutableState<TextFieldValue>,
    requisiteFieldOffsetPending: MutableIntState,
    requisiteFieldValue: MutableState<TextFieldValue>
) {
    // Example: shadow cursor at 4, pending offset 1 and a requisite of length 6 give a cursor at
    // 5, while a sum past the end of the text is clamped to its length.
    val newCursor = (shadowRequisiteFieldValue.value.selection.end + requisiteFieldOffsetPending.intValue)
        .coerceIn(0, formData.requisite.length)
    // Cleared so that each offset is applied only once.
    requisiteFieldOffsetPending.intValue = 0
    requisiteFieldValue.value = shadowRequisiteFieldValue.value.copy(
        text = formData.requisite,
        selection = TextRange(newCursor)
    )
}
