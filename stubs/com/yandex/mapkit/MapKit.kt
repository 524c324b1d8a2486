// Plain stand-in for Yandex MapKit's map (not served by the registry): the map view, its camera, the
// placemark and the logo, without a renderer. The camera keeps its position; moves in code reach the camera
// listeners as APPLICATION moves, and MapView.gesture stands for a user's drag (GESTURES).
package com.yandex.mapkit

import android.content.Context

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH, LINEAR }
}

class MapKit {
    var started = false
        private set

    fun onStart() { started = true }
    fun onStop() { started = false }
}

object MapKitFactory {
    private var instance: MapKit? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (instance == null) instance = MapKit()
    }

    @JvmStatic
    fun getInstance(): MapKit = instance ?: throw UnsupportedOperationException("MapKitFactory.initialize was not called")
}
