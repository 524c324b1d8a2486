/*
 * A select callback that takes a value and a reveal flag and ignores both.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

internal object RevealableMaskedValueOnSelect : (String, Boolean) -> Unit {
    override fun invoke(value: String, isRevealed: Boolean) {}
}
