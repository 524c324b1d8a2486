/*
 * Turns a failed direct geo search into ErrorState carrying the error's text.
 */
package ru.privatix.lifenews.viewmodels

import com.yandex.runtime.Error
import ru.privatix.lifenews.domain.api.ErrorState

internal fun directGeoSearchError(viewModel: AddressViewModel, error: Error) {
    viewModel.stateFlow.value = (ErrorState(error.toString()))
}
