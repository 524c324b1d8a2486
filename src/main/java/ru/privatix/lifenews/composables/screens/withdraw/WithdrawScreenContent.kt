/*
 * Renders the withdrawal form from state the caller has already derived, such as validity flags,
 * labels and suggestions, and sends every edit back to WithdrawViewModel instead of keeping the
 * form itself. Amount edits replace the view model's form data with a new amount, requisite edits
 * go through onRequisiteChanged, and the floating button calls withdrawByRequisite. The only state
 * held here is the requisite field's TextFieldValue. It keeps the cursor and selection between
 * recompositions, while the text itself follows formData. The button sits centred at the bottom of
 * the Scaffold, and the two fields are stacked in a column inside it.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.screens.withdraw.components.CustomExtendedFAButton
import ru.privatix.lifenews.composables.screens.withdraw.components.DropdownTextField
import ru.privatix.lifenews.composables.screens.withdraw.components.RoundedTextFieldString
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel

/**
 * The withdrawal form that WithdrawScreen lays out: the amount (digits only, at most nine), the requisite with
 * the recent ones below it while it has focus, the error hints, and the button that sends the withdrawal once
 * the form is valid.
 */
@Composable
fun WithdrawScreenContent(
    isFormDataValid: Boolean,
    amountInRange: Boolean,
    isRequisiteValid: Boolean,
    amountText: String,
    requisiteLabel: String,
    requisiteHint: String,
    suggestions: List<String>,
    customKeyboardOptions: KeyboardOptions,
    isMasked: Boolean,
    visualTransformation: VisualTransformation,
    requisiteType: RequisiteType,
    vm: WithdrawViewModel,
    biometryAuthManager: BiometryAuthManager,
    suggestionPrefixValue: TextFieldValue,
    populatedSuggestionTextValue: TextFieldValue,
    formData: FormData,
    selectedSuggestionIdx: Int,
) {
    // Remembered once, starting with the cursor after the stored requisite. Later changes of
    // formData do not reset it here; the text check in the requisite field below does that.
    var requisiteFieldValue by remember { mutableStateOf(TextFieldValue(formData.requisite, TextRange(formData.requisite.length))) }
    Scaffold(
        floatingActionButton = {
            CustomExtendedFAButton(stringResource(R.string.action_transfer_money).uppercase(), isFormDataValid) {
                // The button receives isFormDataValid as its second argument. The click always
                // calls the view model, which reads the form from its own state.
                vm.withdrawByRequisite()
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).padding(HorizontalPadding)) {
            // HorizontalPadding serves both as the inset inside the Scaffold padding and as the
            // gap between the fields.
            Column(verticalArrangement = Arrangement.spacedBy(HorizontalPadding), horizontalAlignment = Alignment.CenterHorizontally) {
                // The shown text is amountText from the caller, not the stored number, so the
                // visible value changes only when the caller passes new text. Each edit removes
                // every NON_DIGITS match, keeps the first nine characters and parses them, and an
                // empty result stores 0. Nine digits top out at 999999999, below Int.MAX_VALUE, so
                // a typed "1 500" becomes 1500 without overflow. The error hint is shown only
                // while amountInRange is false.
                RoundedTextFieldString(
                    value = amountText,
                    onValueChange = { s ->
                        vm.formDataState.value = vm.getFormData().copy(
                            amount = WithdrawViewModel.NON_DIGITS.replace(s, "").take(9).toIntOrNull() ?: 0
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(R.string.mem_amount),
                    visualTransformation = WithdrawViewModel.amountVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                    singleLine = true,
                    supportingText = if (!amountInRange) TRAILING_LEADING_ERROR_AMOUNT_LAMBDA else null
                )
                // The local value is used only while its text equals formData.requisite, which
                // keeps the cursor in place during typing. When the view model changes the
                // requisite, for example to "79001234567" while the field still holds "7900", a
                // new value with the cursor at index 11 replaces it. The error icon appears only
                // for a non-empty invalid requisite, and the suggestion panel only when there are
                // suggestions; the panel gets the view model's format and mask functions.
                DropdownTextField(
                    value = requisiteFieldValue.takeIf { it.text == formData.requisite }
                        ?: TextFieldValue(formData.requisite, TextRange(formData.requisite.length)),
                    onValueChange = { requisiteFieldValue = it; vm.onRequisiteChanged(it.text) },
                    label = requisiteLabel,
                    visualTransformation = visualTransformation,
                    keyboardOptions = customKeyboardOptions,
                    trailingIcon = if (!isRequisiteValid && formData.requisite.isNotEmpty()) TRAILING_LEADING_ERROR_PHONE_NUMBER else null,
                    dropdownMenu = if (suggestions.isNotEmpty()) {
                        { SuggestionList(requisiteType, requisiteHint, suggestions, biometryAuthManager, vm::formatRequisite, vm::maskRequisite) }
                    } else null
                )
            }
        }
    }
}
