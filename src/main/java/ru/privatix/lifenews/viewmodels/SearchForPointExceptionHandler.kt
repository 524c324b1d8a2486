/*
 * Handles uncaught failures in the point search: the exception is dropped and a new viewModelScope
 * coroutine sets ErrorState.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.ErrorState

internal fun searchForPointExceptionHandler(viewModel: AddressViewModel) = CoroutineExceptionHandler { _, _ ->
    viewModel.viewModelScope.launch {
        viewModel.stateFlow.value = (ErrorState(""))
    }
}
