/*
 * Supplies a new mask flag that starts false, so the requisite begins unmasked.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object RequisiteMaskedStateInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
