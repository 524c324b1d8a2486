package ru.privatix.lifenews.domain.api

import com.yandex.mapkit.geometry.Point

/** What the address screen shows (AddressViewModel.stateFlow). */
abstract class ViewState

/** No address yet, or a search is running. */
object IdleState : ViewState()

/** The search failed or found nothing; the message may be empty. */
class ErrorState(val message: String) : ViewState()

/** A place found by its name: the map moves to its point and the field shows its name. */
class LocationUpdateState(val point: Point, val address: String?) : ViewState()

/** What the user asks of the address screen (AddressViewModel.onEvent). */
sealed class AddressEvent

/** The map stopped at a point: what is there (reverse lookup). */
class PointZoomEvent(val point: Point, val zoom: Int) : AddressEvent()

/** An address typed in: where it is, searched around the center. */
class GeocodeQueryEvent(val center: Point, val address: String) : AddressEvent()

/** Accept: the address of the map's center, from the Android Geocoder. */
class MapCenterEvent(val point: Point) : AddressEvent()

/** The accepted address (empty when the Geocoder knows none). */
class AddressText(val address: String)
