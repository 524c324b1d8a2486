/*
 * A reveal-click callback that does nothing when invoked.
 */
package ru.privatix.lifenews.composables.screens.withdraw.components

internal object RevealableMaskedValueOnRevealClick : () -> Unit {
    override fun invoke() {
    }
}
