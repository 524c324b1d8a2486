/*
 * Turns coordinates into the first address line of the platform geocoder's first match, or an
 * empty string when nothing is found or the lookup throws.
 */
package ru.privatix.lifenews.utils.extensions

import android.content.Context
import android.location.Geocoder
import java.util.Locale

// Возвращает адрес по координатам или пустую строку
@Suppress("DEPRECATION")
fun reverseGeocode(value: String, ctx: Context, latitude: Double, longitude: Double): String {
    try {
        val loc = Geocoder(ctx, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
        if (loc != null) {
            // An empty list or a missing address line also gives "".
            return loc.getOrNull(0)?.getAddressLine(0) ?: ""
        }
    } catch (ignored: Exception) {
    }
    return ""
}
