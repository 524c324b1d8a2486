// Plain stand-in for Yandex MapKit's map (not served by the registry): it keeps the camera position, the
// placemarks and the night-mode flag, and tells the camera listeners of each move; nothing is drawn.
package com.yandex.mapkit.map

import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.logo.Logo
import com.yandex.runtime.image.ImageProvider

class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

enum class CameraUpdateReason { GESTURES, APPLICATION }

interface CameraListener {
    fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, reason: CameraUpdateReason, finished: Boolean)
}

class CameraBounds {
    val minZoom: Float = 0f
    val maxZoom: Float = 21f
}

class PlacemarkMapObject {
    var geometry: Point = Point(0.0, 0.0)
    var icon: ImageProvider? = null
        private set

    fun setIcon(image: ImageProvider) { icon = image }
}

class MapObjectCollection {
    val placemarks = mutableListOf<PlacemarkMapObject>()

    fun addPlacemark(): PlacemarkMapObject = PlacemarkMapObject().also { placemarks += it }
}

class Map {
    fun interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set
    val cameraBounds = CameraBounds()
    val logo = Logo()
    val mapObjects = MapObjectCollection()
    var isNightModeEnabled = false
    private val cameraListeners = mutableListOf<CameraListener>()

    fun addCameraListener(listener: CameraListener) { cameraListeners += listener }

    fun move(position: CameraPosition) = moveCamera(position, CameraUpdateReason.APPLICATION)

    /** The stand-in has no animation: the move ends at once and the callback hears so. */
    fun move(position: CameraPosition, animation: Animation, callback: CameraCallback?) {
        moveCamera(position, CameraUpdateReason.APPLICATION)
        callback?.onMoveFinished(true)
    }

    internal fun moveCamera(position: CameraPosition, reason: CameraUpdateReason) {
        cameraPosition = position
        cameraListeners.toList().forEach { it.onCameraPositionChanged(this, position, reason, true) }
    }
}

class MapWindow {
    val map = Map()
}

/** A move that the user makes (see MapView.gesture). */
fun Map.moveByGesture(position: CameraPosition) = moveCamera(position, CameraUpdateReason.GESTURES)
