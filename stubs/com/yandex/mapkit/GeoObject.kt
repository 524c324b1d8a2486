// Stand-in for Yandex MapKit's geo objects (not served by the registry): what a search answers.
package com.yandex.mapkit

import com.yandex.mapkit.geometry.Geometry

class GeoObject(val name: String?, val geometry: List<Geometry>)

class GeoObjectCollection(val children: List<Item>) {
    class Item(val obj: GeoObject?)
}
