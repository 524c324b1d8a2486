/*
 * Holds the address-search state for a map screen and turns each AddressEvent into one of three
 * lookups. Point-and-zoom events and text-query events start a MapKit online search on the main
 * thread, replacing any running session. Each search hands its results to a listener object built
 * from this view model, and the outcome is published through stateFlow. Map-center events call
 * reverseGeocode on the IO pool instead and push its text into addressFlow. Both search paths
 * share stateFlow and searchSession, and each one cancels the previous session before submitting
 * its own.
 */
package ru.privatix.lifenews.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.SearchFactory
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchManagerType
import com.yandex.mapkit.search.SearchOptions
import com.yandex.mapkit.search.SearchType
import com.yandex.mapkit.search.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.privatix.lifenews.domain.api.AddressEvent
import ru.privatix.lifenews.domain.api.AddressText
import ru.privatix.lifenews.domain.api.GeocodeQueryEvent
import ru.privatix.lifenews.domain.api.IdleState
import ru.privatix.lifenews.domain.api.MapCenterEvent
import ru.privatix.lifenews.domain.api.PointZoomEvent
import ru.privatix.lifenews.domain.api.ViewState
import ru.privatix.lifenews.utils.extensions.reverseGeocode

class AddressViewModel(
    val application: Application,
) : ViewModel() {
    /**
     * Starts idle; StateFlow skips equal values, so resetting to IdleState while already idle
     * emits nothing.
     */
    val stateFlow = MutableStateFlow<ViewState>(IdleState)
    /**
     * No replay and no buffer: emit suspends until each current collector takes the text, and with
     * no collectors the address is dropped.
     */
    val addressFlow = MutableSharedFlow<AddressText>()
    val searchManager: SearchManager = SearchFactory.getInstance().createSearchManager(SearchManagerType.ONLINE)
    /**
     * A page size of 1 asks for a single result, which matches the response handlers reading only
     * children[0].
     */
    val searchOptions = SearchOptions().apply {
        searchTypes = SearchType.GEO.value
        disableSpellingCorrection = false
        resultPageSize = 1
    }

    /**
     * Latest search, kept so the next event can cancel it before starting another.
     */
    var searchSession: Session? = null

    val directGeoListener = DirectGeoListener(this)
    val reverseGeoListener = ReverseGeoListener(this)

    fun onEvent(event: AddressEvent) {
        when (event) {
            is PointZoomEvent -> {
                // Clears the old result before searching; an exception in this block goes to the
                // point handler, which sets ErrorState.
                viewModelScope.launch(Dispatchers.Main + searchForPointExceptionHandler(this@AddressViewModel)) {
                    stateFlow.value = IdleState
                    searchSession?.cancel()
                    searchSession = searchManager.submit(
                        event.point,
                        event.zoom,
                        searchOptions,
                        reverseGeoListener
                    )
                }
            }
            is GeocodeQueryEvent -> {
                viewModelScope.launch(Dispatchers.Main + searchForAddressExceptionHandler(this@AddressViewModel)) {
                    stateFlow.value = IdleState
                    searchSession?.cancel()
                    // Search area extends one degree around the given center
                    val LOCATION_RADIUS = 1.0
                    // A center at 55, 37 gives the south-west corner 54, 36 and the north-east 56, 38.
                    val screenRect = Geometry.fromBoundingBox(
                        BoundingBox(
                            Point(
                                event.center.latitude - LOCATION_RADIUS,
                                event.center.longitude - LOCATION_RADIUS
                            ),
                            Point(
                                event.center.latitude + LOCATION_RADIUS,
                                event.center.longitude + LOCATION_RADIUS
                            )
                        )
                    )
                    searchSession =
                        searchManager.submit(event.address, screenRect, searchOptions, directGeoListener)
                }
            }
            is MapCenterEvent -> {
                // Does not touch searchSession or stateFlow, so a pending MapKit search keeps
                // running alongside this lookup.
                viewModelScope.launch(Dispatchers.IO) {
                    val address = reverseGeocode(
                        "",
                        application.applicationContext,
                        event.point.latitude,
                        event.point.longitude
                    )
                    addressFlow.emit(AddressText(address))
                }
            }
        }
    }
}
