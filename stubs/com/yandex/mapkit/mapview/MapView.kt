// Plain stand-in for Yandex MapKit's MapView (not served by the registry): an empty view holding the map
// stand-in. gesture() stands for the user dragging the map to a point.
package com.yandex.mapkit.mapview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.moveByGesture

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val mapWindow = com.yandex.mapkit.map.MapWindow()
    var started = false
        private set

    fun onStart() { started = true }
    fun onStop() { started = false }

    /** The user drags the map so that its center is at [target]; the zoom, azimuth and tilt stay. */
    fun gesture(target: Point) {
        val map = mapWindow.map
        val now = map.cameraPosition
        map.moveByGesture(CameraPosition(target, now.zoom, now.azimuth, now.tilt))
    }
}
