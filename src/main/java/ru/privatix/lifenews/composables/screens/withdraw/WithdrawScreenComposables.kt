/*
 * Builds the withdraw form screen and its suggestion list in Compose. WithdrawScreen reads the
 * form data and validation results from the WithdrawViewModel on each recomposition. It also keeps
 * local UI state for requisite masking and the suggestion text fields. It passes all of this, with
 * labels and keyboard options chosen by requisite type, to WithdrawScreenContent inside the app
 * theme. Two launched effects keep the local state in step with the model: one reseeds the text
 * fields when the requisite changes, the other copies a supplied FormData into the view model.
 * SuggestionList draws a header and one SuggestionItem per string, and tracks which items are
 * revealed as a set of indexes.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.screens.withdraw.components.SuggestionItem
import ru.privatix.lifenews.composables.theme.DefaultTheme as AppTheme
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel

/**
 * Side padding shared by the suggestion header, the items and the dividers.
 */
val HorizontalPadding = 16.dp

/**
 * @param requisiteType - требуемый тип реквизита(телефон/карта)
 * @param suggestions - список предложений
 * @param el - модель формы ввода вывода
 * @param vm - viewModel
 */
@Composable
fun WithdrawScreen(
    requisiteType: RequisiteType,
    suggestions: List<String>,
    vm: WithdrawViewModel,
    el: FormData? = null,
    biometryAuthManager: BiometryAuthManager
) {
    // Read directly on each recomposition rather than remembered, so the three validation values
    // below are recomputed from the current form every time.
    var formData = vm.getFormData()

    var isFormDataValid = vm.isFormDataValid.value
    var amountInRange = WithdrawViewModel.isAmountInRange(formData)
    var isRequisiteValid = vm.isRequisiteValid(formData)

    // rememberSaveable keeps the mask choice across configuration changes. It starts masked, and
    // the el effect below sets it back to true.
    var isMasked by rememberSaveable { mutableStateOf(true) }
    // Keyed on isMasked, so the transformation is rebuilt when masking flips: true picks the
    // masked transformation, false the plain one.
    val visualTransformation by remember(isMasked) {
        derivedStateOf {
            if (isMasked) vm.requisiteMaskedVisualTransformation() else vm.requisiteVisualTransformation()
        }
    }
    // Null, zero and negative amounts show as an empty field: 0 gives "", and 250 gives "250".
    val amountText = formData.amount?.takeIf { it > 0 }?.toString() ?: ""

    // Plain remember, so these two values and the selected index start empty or 0 on each new
    // composition; the effect below reseeds them from the requisite.
    var suggestionPrefixValue by remember { mutableStateOf(TextFieldValue()) }

    var populatedSuggestionTextValue by remember { mutableStateOf(TextFieldValue()) }

    var selectedSuggestionIdx by remember { mutableIntStateOf(0) }

    // Синхронизация полей ввода с реквизитом из модели формы
    LaunchedEffect(formData.requisite) {
        // A null requisite becomes an empty string, so both fields start blank. Each change of the
        // requisite also resets the selected index to 0.
        val requisite = formData.requisite.orEmpty()
        populatedSuggestionTextValue = TextFieldValue(requisite)
        suggestionPrefixValue = TextFieldValue(requisite)
        selectedSuggestionIdx = 0
    }

    // Подстановка переданной модели формы
    LaunchedEffect(el) {
        // A null el leaves the view model's form untouched; a non-null one replaces its form state
        // and remasks the requisite. The effect runs on first composition and again whenever a
        // different el is passed.
        if (el != null) {
            vm.formDataState.value = el
            isMasked = true
        }
    }

    // Отрисовка

    var requisiteLabel: String
    var requisiteHint: String
    // The when covers both requisite types, so both vars are definitely assigned before they are
    // used.
    when (requisiteType) {
        RequisiteType.PHONE -> {
            requisiteLabel = stringResource(R.string.phone_withdraw_field)
            requisiteHint = stringResource(R.string.phone_withdraw_suggestions)
        }

        RequisiteType.CARD -> {
            requisiteLabel = stringResource(R.string.card_withdraw_field)
            requisiteHint = stringResource(R.string.card_withdraw_suggestions)
        }

    }
    // Phone requisites get the phone keyboard, and card numbers get the plain numeric one.
    var customKeyboardOptions = when (requisiteType) {
        RequisiteType.PHONE -> KeyboardOptions(keyboardType = KeyboardType.Phone)
        RequisiteType.CARD -> KeyboardOptions(keyboardType = KeyboardType.Number)
    }


    AppTheme {
        WithdrawScreenContent(

            // Валидация
            isFormDataValid = isFormDataValid,
            amountInRange = amountInRange,
            isRequisiteValid = isRequisiteValid,
            // Данные на вход
            amountText = amountText,
            requisiteLabel = requisiteLabel,
            requisiteHint = requisiteHint,
            suggestions = suggestions,
            customKeyboardOptions = customKeyboardOptions,

            // Данные требования реквизита ( маска-видимость-действие-трансформация )
            isMasked = isMasked,
            visualTransformation = visualTransformation,
            requisiteType = requisiteType,

            // Остальное
            vm = vm,
            biometryAuthManager = biometryAuthManager,
            suggestionPrefixValue = suggestionPrefixValue,
            populatedSuggestionTextValue = populatedSuggestionTextValue,
            formData = formData,
            selectedSuggestionIdx = selectedSuggestionIdx,

            )
    }

}

/**
 * @param requisiteType - тип реквизита
 * @param suggestions - заголовок списка предложений
 * @param list - список предложений
 * @param fn - менеджер биометрической аутентификации для показа скрытых предложений
 * @param mapFn - заголовок элемента предложения
 * @param mapFn2 - подзаголовок элемента предложения
 * @param leadingContent - Композабл - контент слот элемента предложения
 */
@Composable
fun SuggestionList(
    requisiteType: RequisiteType,
    suggestions: String,
    list: List<String>,
    fn: BiometryAuthManager,
    mapFn: (String) -> String,
    mapFn2: (String) -> String,
    leadingContent: @Composable () -> Unit = {}
) {
    // Holds the indexes of revealed suggestions. It starts empty, so every item begins hidden.
    // Entries are tracked by position, not by string.
    val (visibleSuggestionsIndexes, setVisibleSuggestionsIndexes) = remember { mutableStateOf(setOf<Int>()) }

    Column(
        modifier = Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = suggestions,
            modifier = Modifier.padding(horizontal = HorizontalPadding),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Column {
            // Each item is visible when its index is in the set. The toggle passes the index, the
            // current set, its setter and the biometry manager to RevealToggleAction and invokes
            // the returned lambda at once.
            list.forEachIndexed { index, item ->
                SuggestionItem(
                    title = mapFn(item),
                    subtitle = mapFn2(item),
                    isVisible = visibleSuggestionsIndexes.contains(index),
                    trailingLeadingContent = trailingLeading_history,
                    modifier = Modifier.padding(horizontal = HorizontalPadding),
                    onVisibilityToggle = {
                        RevealToggleAction(
                            index,
                            visibleSuggestionsIndexes,
                            setVisibleSuggestionsIndexes,
                            fn
                        )()
                    },

                    trailingContent = {
                        SuggestionCardBadgeSlot(requisiteType, item)()
                    },
                    leadingContent = leadingContent

                )
                // Dividers go only between items: three suggestions get dividers after indexes 0
                // and 1, and none after 2.
                if (index < list.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(horizontal = HorizontalPadding)
                            .alpha(0.1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
