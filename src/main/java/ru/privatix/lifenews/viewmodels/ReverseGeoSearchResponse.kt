/*
 * Publishes the first object's name from a reverse geo response as SuccessAddress; an empty list
 * or null object gives ErrorState.
 */
package ru.privatix.lifenews.viewmodels

import com.yandex.mapkit.search.Response
import ru.privatix.lifenews.domain.api.ErrorState
import ru.privatix.lifenews.domain.api.SuccessAddress

internal fun reverseGeoSearchResponse(viewModel: AddressViewModel, response: Response) {
    if (response.collection.children.size == 0) {
        viewModel.stateFlow.value = ErrorState("")
        return
    }
    val item = response.collection.children[0].obj
    if (item == null){
        viewModel.stateFlow.value = ErrorState("")
        return
    }
    viewModel.stateFlow.value = (SuccessAddress(item.name))
}
