/*
 * Builds the starting withdraw form from the given data, or from a new FormData with the default
 * amount when none is given, and publishes it to the view model's form state.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.MutableState
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel

private fun loadInitialFormData(
    initialFormData: FormData?,
    vm: WithdrawViewModel,
    isRequisiteMasked: MutableState<Boolean>
) {
    val defaultAmount = 3
    val currentData = initialFormData ?: FormData(amount = defaultAmount)
    (AppSettings.userProfileModel?.balance?.let { it.toIntOrNull() })?.let {
        // A balance that parses as an Int replaces the amount from either source; for example
        // "250" sets 250, while "25.5" or a missing profile leaves the amount unchanged.
        currentData.amount = it
    }

    // A requisite that is already filled in starts masked, and an empty one starts visible.
    isRequisiteMasked.value = currentData.requisite.isNotEmpty()

    vm.formDataState.value = currentData
}
