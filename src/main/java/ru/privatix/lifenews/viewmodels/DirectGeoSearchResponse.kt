/*
 * Maps the first item of a direct geo search response to LocationUpdateState, and any missing
 * piece to ErrorState.
 */
package ru.privatix.lifenews.viewmodels

import com.yandex.mapkit.search.Response
import ru.privatix.lifenews.domain.api.ErrorState
import ru.privatix.lifenews.domain.api.LocationUpdateState

internal fun directGeoSearchResponse(viewModel: AddressViewModel, response: Response)  {
    if (response.collection.children.size == 0) {
        viewModel.stateFlow.value = ErrorState("")
        return
    }
    val item = response.collection.children[0].obj
    if (item == null) {
        viewModel.stateFlow.value = ErrorState("")
        return
    }
    // Takes the first geometry with a point: geometries [polyline, point] yield the second.
    val point = item.geometry.firstOrNull { it.point != null }?.point
    if (point != null) {
        viewModel.stateFlow.value = (LocationUpdateState(point, item.name))
        return
    }
    viewModel.stateFlow.value = ErrorState("")
}
