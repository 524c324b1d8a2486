package ru.privatix.lifenews.domain.api

import androidx.compose.ui.text.input.VisualTransformation

/** The requisite field of a withdrawal form: its validity, formatting, masking and normalising. */
interface RequisiteInputHandler {
    fun isRequisiteValid(formData: FormData): Boolean
    fun formatRequisite(input: String): String
    fun maskRequisite(input: String): String
    fun normalizeRequisite(input: String): Pair<String, Int>
    fun withdrawByRequisite()
    fun onRequisiteChanged(newValue: String)
    fun requisiteVisualTransformation(): VisualTransformation
    fun requisiteMaskedVisualTransformation(): VisualTransformation
}
