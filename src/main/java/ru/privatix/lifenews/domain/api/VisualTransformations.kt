package ru.privatix.lifenews.domain.api

import androidx.compose.ui.text.input.OffsetMapping

/** The cursor mappings of the withdrawal fields. */
object VisualTransformations {
    /** Between the typed text and its formatted form (FilteredOffsetMapping). */
    fun createMapping(originalText: String, validChars: Set<*>, formattedText: String): OffsetMapping =
        FilteredOffsetMapping(originalText, validChars, formattedText)
}

/** The amount field shows "<amount> ₽": the cursor stays within the number. */
class FragmentCompanion(private val originalText: String) : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int = offset.coerceIn(0, originalText.length)
    override fun transformedToOriginal(offset: Int): Int = offset.coerceIn(0, originalText.length)
}
