/*
 * A click handler that passes the value to onSelect with its reveal flag flipped.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

internal class RevealableMaskedValueRevealAction(
    val onSelect: (String, Boolean) -> Unit,
    val value: String,
    val isRevealed: Boolean,
) : () -> Unit {
    override fun invoke() {
        return onSelect(value, !isRevealed)
    }
}
