/*
 * Specializes the shared withdrawal form for phone numbers, handing parsing, validation,
 * formatting and masking to PhoneUtils. The form state keeps the string part of
 * PhoneUtils.normalize's result. A number counts as valid only when it parses as valid and already
 * equals its own E.164 form. The visual transformations show the formatted or masked number, with
 * an offset mapping back to the stored text.
 */
package ru.privatix.lifenews.viewmodels.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.FormData
import androidx.compose.ui.text.input.VisualTransformation as RequisiteKeyboard
import ru.privatix.lifenews.domain.api.VisualTransformations
import ru.privatix.lifenews.utils.PhoneUtils

class PhoneWithdrawViewModel(val phoneFormatter: PhoneUtils) : WithdrawViewModel() {
    override fun isRequisiteValid(formData: FormData) : Boolean {
        val phoneUtils = phoneFormatter
        val parseAndValidate = phoneUtils.parseAndValidate(formData.requisite)
        val isValid = parseAndValidate.first
        val toE164 = phoneUtils.toE164(formData.requisite)
        // Requiring equality with toE164 means a number that is valid but stored in another
        // notation still fails.
        return isValid && formData.requisite == toE164
    }

    override fun normalizeRequisite(input: String): Pair<String, Int> {
        return PhoneUtils.normalize(input)
    }

    override fun withdrawByRequisite() {
        withdraw(RequisiteType.PHONE)
    }

    override fun onRequisiteChanged(newValue: String) {
        // The Int from normalize is discarded; only the string is kept.
        val (normalizedInput, _) = PhoneUtils.normalize(newValue)
        formDataState.value = getFormData().copy(requisite = normalizedInput)
    }

    override fun maskRequisite(input: String): String {
        return PhoneUtils.mask(phoneFormatter, input)
    }

    override fun formatRequisite(input: String): String {
        // The second element of parseAndValidate is the display form; isRequisiteValid uses the
        // first as the validity flag.
        return phoneFormatter.parseAndValidate(input).second
    }

    override fun requisiteVisualTransformation()= RequisiteKeyboard {
        val formatted = formatRequisite(it.text)
        TransformedText(
            AnnotatedString(formatted),
            VisualTransformations.createMapping(
                originalText = it.text,
                validChars = PhoneUtils.allowedChars,
                formattedText = formatted
            )
        )
    }

    override fun requisiteMaskedVisualTransformation()= RequisiteKeyboard {
        val masked = maskRequisite(it.text)
        TransformedText(
            AnnotatedString(masked),
            VisualTransformations.createMapping(
                originalText = it.text,
                validChars = PhoneUtils.allowedChars + '·',
                formattedText = masked
            )
        )
    }
}
