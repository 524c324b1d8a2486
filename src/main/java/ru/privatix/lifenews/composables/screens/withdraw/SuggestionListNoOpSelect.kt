/*
 * Selection callback that ignores both the suggestion and its mask flag.
 */
package ru.privatix.lifenews.composables.screens.withdraw

private object SuggestionListNoOpSelect : (String, Boolean) -> Unit {
    override fun invoke(p1: String, p2: Boolean) = Unit
}
