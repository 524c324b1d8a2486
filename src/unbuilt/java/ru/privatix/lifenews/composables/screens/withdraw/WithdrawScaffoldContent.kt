/*
 * Lays out the withdraw form inside a Scaffold: a centred transfer button, an amount field, and a
 * requisite field with optional suggestions and masking. Edits flow one way. Each field writes
 * into the view model's form state, while the shown values, the validity flags and formData come
 * in through the constructor. The requisite field keeps three pieces of state in step: the
 * TextFieldValue on screen, a shadow copy of the last raw edit, and a pending cursor offset.
 * syncRequisiteSelection consumes the shadow and the offset once the reformatted requisite
 * arrives.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.components.MaskToggleButton
import ru.privatix.lifenews.composables.screens.withdraw.components.CustomExtendedFAButton
import ru.privatix.lifenews.composables.screens.withdraw.components.DropdownTextField
import ru.privatix.lifenews.composables.screens.withdraw.components.RoundedTextFieldString
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.FieldLabels
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel

/** Scaffold, FAB, form column. */
private class WithdrawScaffoldContent(
    private val isFormDataValid: Boolean,
    private val vm: WithdrawViewModel,
    private val isAmountValid: Boolean,
    private val amountFieldValue: String,
    private val labels: FieldLabels,
    private val isRequisiteValid: Boolean,
    private val suggestions: List<String>,
    private val keyboardOptions: KeyboardOptions,
    private val requisiteFieldValue: MutableState<TextFieldValue>,
    private val isRequisiteMasked: MutableState<Boolean>,
    private val requisiteVisualTransformation: State<VisualTransformation>,
    private val requisiteType: RequisiteType,
    private val biometryAuthManager: BiometryAuthManager,
    private val shadowRequisiteFieldValue: MutableState<TextFieldValue>,
    private val formData: FormData,
    private val requisiteFieldOffsetPending: MutableIntState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The button's title is the transfer string in upper case, it receives isFormDataValid,
        // and a click calls vm.withdraw.
        Scaffold(
            floatingActionButton = {
                val actionTitle = stringResource(R.string.action_transfer_money).uppercase()
                CustomExtendedFAButton(actionTitle, isFormDataValid) { vm.withdraw() }
            },
            floatingActionButtonPosition = FabPosition.Center
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(HorizontalPadding)
            ) {
                // The HorizontalPadding that insets the box after the Scaffold's own padding also
                // sets the gap between fields.
                Column(
                    verticalArrangement = Arrangement.spacedBy(HorizontalPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Amount edits copy vm.getFormData() rather than the captured formData, so a
                    // requisite changed since this composition is kept. The text goes through
                    // NON_DIGITS.replace, is cut to nine characters and then parsed. Nine
                    // characters can never exceed the Int range, so an overlong entry is truncated
                    // instead of failing to parse. Text that does not parse, such as an empty
                    // field, becomes 0.
                    RoundedTextFieldString(
                        value = amountFieldValue,
                        onValueChange = { s ->
                            vm.formDataState.value = vm.getFormData().copy(
                                amount = WithdrawViewModel.NON_DIGITS
                                    .replace(s, "")
                                    .take(9)
                                    .toIntOrNull() ?: 0
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(R.string.mem_amount),
                        visualTransformation = vm.amountVisualTransformation(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        trailingIcon = if (!isAmountValid) invalidAmountIndicator else null
                    )

                    // Each change is first run through vm.formatRequisite, which returns the
                    // formatted text and a cursor offset. If the formatted text equals the current
                    // requisite, for example when only the cursor moved, the field is updated
                    // locally and the view model is not called.
                    DropdownTextField(
                        value = requisiteFieldValue.value,
                        onValueChange = { d ->
                            val (formattedRequisite, i) = vm.formatRequisite(d.text)
                            if (formattedRequisite == formData.requisite) {
                                // Keeps the new selection but puts the current requisite back as
                                // the text, so raw input is not left on screen.
                                requisiteFieldValue.value = d.copy(text = formData.requisite)
                            } else {
                                // The offset and the raw edit are stored before the view model is
                                // updated, so syncRequisiteSelection can later place the cursor on
                                // the reformatted text.
                                requisiteFieldOffsetPending.intValue = i
                                shadowRequisiteFieldValue.value = d
                                vm.updateRequisite(d.text)
                            }
                        },
                        label = labels.requisiteLabel,
                        visualTransformation = requisiteVisualTransformation.value,
                        keyboardOptions = keyboardOptions,
                        isMasked = isRequisiteMasked.value,
                        leadingIcon = {
                            if (isRequisiteMasked.value) {
                                // Shown only while masked. Pressing it does not reveal the hidden
                                // value; it clears the value in both the field and the view model
                                // and then unmasks, so a new requisite has to be typed.
                                MaskToggleButton {
                                    requisiteFieldValue.value = requisiteFieldValue.value
                                        .copy(text = "")
                                    vm.updateRequisite("")
                                    isRequisiteMasked.value = false
                                }
                            }
                        },
                        placeholder = if (!isRequisiteValid) invalidRequisiteIndicator else null,
                        suggestions = if (suggestions.isNotEmpty()) {
                            {
                                // Built only when the list is non-empty, otherwise suggestions is
                                // null. Entries are shown with the view model's display formatting
                                // and masking, and a pick sets the requisite and the mask flag
                                // from the list's choice.
                                SuggestionList(
                                    requisiteType,
                                    labels.requisiteHint,
                                    suggestions,
                                    biometryAuthManager,
                                    { s -> vm.formatRequisiteForDisplay(s) },
                                    { s -> vm.maskRequisite(s) }
                                ) { s, enableMask ->
                                    requisiteFieldValue.value = requisiteFieldValue.value
                                        .copy(selection = TextRange.Zero)
                                    // Copied after the selection is reset, so the shadow also
                                    // starts at position 0. A later syncRequisiteSelection then
                                    // places the cursor at 0 plus any pending offset, clamped to
                                    // the new text.
                                    shadowRequisiteFieldValue.value = requisiteFieldValue.value
                                    vm.updateRequisite(s)
                                    isRequisiteMasked.value = enableMask
                                }
                            }
                        } else null
                    )
                }
            }
        }
    }
}
