/*
 * Specializes the shared withdrawal form for bank cards. The form state stores only digits. A
 * requisite is valid when it is a digits-only string that passes the Luhn checksum. For display,
 * the number either gets a space every four characters or is masked with '·'. Both visual
 * transformations supply an offset mapping, so the cursor stays aligned with the stored digits,
 * and submitting sends them as the card requisite.
 */
package ru.privatix.lifenews.viewmodels.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.FormData
import androidx.compose.ui.text.input.VisualTransformation as RequisiteKeyboard
import ru.privatix.lifenews.domain.api.VisualTransformations
import ru.privatix.lifenews.utils.CardUtils

class CardWithdrawViewModel(val cardFormatter : CardUtils) : WithdrawViewModel() {
    override fun isRequisiteValid(formData: FormData) : Boolean = with(formData.requisite) {
        // Positions are counted from the right, starting at 1. Digits at even positions are
        // doubled, and 9 is subtracted when the result is over 9; the total must end in 0. Example
        // "59": 5 is at position 2, doubles to 10 and becomes 1; 9 stays; the sum is 10, so it is
        // valid.
        fun isValidLuhn(input: String): Boolean {
            val digits = CardUtils.digitsOnly(input).map { Character.getNumericValue(it) }
            val processedDigits = digits.mapIndexed { index, digit ->
                // Удваиваем каждую вторую цифру с конца
                val position = digits.size - index
                if (position % 2 == 0) {
                    val doubled = digit * 2
                    if (doubled > 9) doubled - 9 else doubled
                } else {
                    digit
                }
            }
            val sum = processedDigits.sum()
            return sum % 10 == 0
        }
        
        // The digitsOnly comparison rejects any string containing characters that function would
        // strip.
        !isNullOrEmpty() && CardUtils.digitsOnly(this) == this && isValidLuhn(this)
    }

    override fun formatRequisite(input: String): String {
        return CardUtils.insertSeparator(input, 4, ' ')
    }

    override fun maskRequisite(input: String): String =
        CardUtils.mask(input, '·')

    override fun normalizeRequisite(input: String): Pair<String, Int> {
        val normalized = CardUtils.digitsOnly(input)
        // The second element is always 0 here.
        return Pair(normalized, 0)
    }

    override fun withdrawByRequisite() {
        withdraw(RequisiteType.CARD)
    }

    override fun onRequisiteChanged(newValue: String) {
        val normalizedInput = CardUtils.digitsOnly(newValue)
        formDataState.value = getFormData().copy(requisite = normalizedInput)
    }

    override fun requisiteVisualTransformation()= RequisiteKeyboard {
        val formatted = formatRequisite(it.text)
        TransformedText(
            AnnotatedString(formatted),
            VisualTransformations.createMapping(
                originalText = it.text,
                validChars = CardUtils.digits,
                formattedText = formatted
            )
        )
    }

    /**
     * '·' is added to the valid characters because the mask output contains it.
     */
    override fun requisiteMaskedVisualTransformation()= RequisiteKeyboard {
        val masked = maskRequisite(it.text)
        TransformedText(
            AnnotatedString(masked),
            VisualTransformations.createMapping(
                originalText = it.text,
                validChars = CardUtils.digits + '·',
                formattedText = masked
            )
        )
    }
}
