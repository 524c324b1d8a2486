/*
 * Holds every SuggestionList argument in an object that can be passed where a @Composable () ->
 * Unit is expected. Invoking it calls SuggestionList with those arguments unchanged.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.Composable
import ru.privatix.lifenews.domain.api.BiometryAuthManager

private class SuggestionListRecomposeContent(
    private val requisiteType: RequisiteType,
    private val label: String,
    private val suggestions: List<String>,
    private val biometryAuthManager: BiometryAuthManager,
    private val formatRequisite: (String) -> String,
    private val maskRequisite: (String) -> String,
    private val onSuggestionSelect: (String, Boolean) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Named arguments keep formatRequisite and maskRequisite from being swapped; the compiler
        // could not catch that mistake because both have the same String-to-String type.
        SuggestionList(
            requisiteType = requisiteType,
            label = label,
            suggestions = suggestions,
            biometryAuthManager = biometryAuthManager,
            formatRequisite = formatRequisite,
            maskRequisite = maskRequisite,
            onSuggestionSelect = onSuggestionSelect
        )
    }
}
