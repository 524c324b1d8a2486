// Working replacement for Yandex MapKit's search (not served by the registry): geocoding by text within an
// area and reverse geocoding by a point, asked of the geosearch server (stubs/geosearch) over HTTP. The
// server's address is the system property "lifenews.geosearch.url" (default http://localhost:8091/).
// Requests run off the main thread; the listener hears the answer on the main thread, unless the session
// was cancelled first.
package com.yandex.mapkit.search

import android.os.Handler
import android.os.Looper
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.GeoObjectCollection
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.runtime.Error
import com.yandex.runtime.network.NetworkError
import com.yandex.runtime.network.RemoteError
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import org.json.JSONObject

enum class SearchManagerType { ONLINE, OFFLINE, COMBINED }

enum class SearchType(val value: Int) { NONE(0), GEO(1), BIZ(2) }

class SearchOptions {
    var searchTypes: Int = SearchType.GEO.value or SearchType.BIZ.value
    var resultPageSize: Int? = null
    var disableSpellingCorrection: Boolean = false
}

class Response(val collection: GeoObjectCollection)

interface Session {
    interface SearchListener {
        fun onSearchResponse(response: Response)
        fun onSearchError(error: Error)
    }

    /**
     * Sessions here can only be cancelled, whereas MapKit's sessions also offer retry and fetching
     * of further result pages.
     */
    fun cancel()
}

class SearchFactory private constructor() {
    fun createSearchManager(type: SearchManagerType): SearchManager = SearchManager(type)

    companion object {
        private val instance = SearchFactory()

        @JvmStatic
        fun getInstance(): SearchFactory = instance
    }
}

/**
 * The manager type is kept but never read, so each search asks the HTTP server, whereas MapKit's
 * offline and combined managers also search downloaded data.
 */
class SearchManager internal constructor(val type: SearchManagerType) {
    private val baseUrl: String
        get() = System.getProperty("lifenews.geosearch.url", "http://localhost:8091/").let { if (it.endsWith("/")) it else "$it/" }

    /** Reverse geocoding: what lies at [point], seen at [zoom]. */
    fun submit(point: Point, zoom: Int?, options: SearchOptions, listener: Session.SearchListener): Session =
        start("reverse?lat=${point.latitude}&lon=${point.longitude}&zoom=${zoom ?: 16}&results=${options.resultPageSize ?: 10}", listener)

    /** Geocoding: the places named [text] within [geometry]'s box (or near its point). */
    fun submit(text: String, geometry: Geometry, options: SearchOptions, listener: Session.SearchListener): Session {
        val box = geometry.boundingBox
        val area = if (box != null)
            "&bbox=${box.southWest.latitude},${box.southWest.longitude},${box.northEast.latitude},${box.northEast.longitude}"
        else geometry.point?.let { "&lat=${it.latitude}&lon=${it.longitude}" } ?: ""
        // Only the page size is sent from the options, so the search types and spelling correction
        // are ignored, unlike MapKit, which limits results to the chosen types.
        return start("geocode?text=${URLEncoder.encode(text, "UTF-8")}$area&results=${options.resultPageSize ?: 10}", listener)
    }

    private fun start(query: String, listener: Session.SearchListener): Session {
        val session = HttpSession()
        executor.execute {
            val outcome: Any = try {
                fetch(baseUrl + query)
            } catch (e: IOException) {
                NetworkError(e.message)
            }
            main.post {
                if (session.cancelled) return@post
                when (outcome) {
                    is Response -> listener.onSearchResponse(outcome)
                    else -> listener.onSearchError(outcome as Error)
                }
            }
        }
        return session
    }

    private fun fetch(url: String): Any {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) return RemoteError(code, connection.errorStream?.reader()?.readText())
            val results = JSONObject(connection.inputStream.reader().readText()).getJSONArray("results")
            val items = (0 until results.length()).map { i ->
                val place = results.getJSONObject(i)
                val point = Point(place.getDouble("lat"), place.getDouble("lon"))
                GeoObjectCollection.Item(GeoObject(place.optString("name"), listOf(Geometry.fromPoint(point))))
            }
            return Response(GeoObjectCollection(items))
        } finally {
            connection.disconnect()
        }
    }

    private class HttpSession : Session {
        @Volatile var cancelled = false
        override fun cancel() { cancelled = true }
    }

    private companion object {
        val executor = Executors.newCachedThreadPool { Thread(it, "geosearch").apply { isDaemon = true } }
        val main = Handler(Looper.getMainLooper())
    }
}
