/*
 * Chooses the requisite field's visual transformation from the mask flag. It uses the view model's
 * plain requisite formatting while unmasked and its masked variant while masked.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.VisualTransformation
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel

private class VisualTransformationSelector(
    private val vm: WithdrawViewModel,
    private val isRequisiteMasked: MutableState<Boolean>
) : () -> VisualTransformation {
    override fun invoke(): VisualTransformation {
        return if (!isRequisiteMasked.value)  {
            vm.requisiteVisualTransformation()
        } else {
            vm.requisiteMaskedVisualTransformation()
        }
    }
}
