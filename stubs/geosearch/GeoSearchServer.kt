// Stand-in for the map provider's geosearch server (not available here), used by the tests: a small working
// replacement on the JDK's HttpServer that the search stand-in (com/yandex/mapkit/search) asks. It keeps a
// list of named places and answers
//   GET geocode?text=...&bbox=south,west,north,east&results=N  the places whose name holds every word of the
//       text, inside the box, nearest the box's center first;
//   GET reverse?lat=..&lon=..&zoom=Z&results=N  the places nearest the point, within a radius that narrows
//       as the zoom grows (zoom 16: about 0.02 degrees);
// each as {"results":[{"name":..,"lat":..,"lon":..}]}, a missing or bad parameter as 400.
package geosearch

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.hypot
import kotlin.math.pow

class GeoSearchServer private constructor() {
    class Place(val name: String, val lat: Double, val lon: Double)

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String = "http://127.0.0.1:${http.address.port}/"
    private val places = mutableListOf<Place>()

    companion object {
        fun start(): GeoSearchServer = GeoSearchServer().apply {
            http.createContext("/") { handle(it) }
            http.start()
        }
    }

    fun stop() = http.stop(0)

    fun reset() = synchronized(this) { places.clear() }

    fun addPlace(name: String, lat: Double, lon: Double) = synchronized(this) { places += Place(name, lat, lon) }

    private fun handle(exchange: HttpExchange) = exchange.use {
        val (status, body) = try {
            val q = query(exchange.requestURI.rawQuery)
            200 to when (exchange.requestURI.path.trim('/')) {
                "geocode" -> geocode(q)
                "reverse" -> reverse(q)
                else -> return@use reply(exchange, 404, """{"error":"no route"}""")
            }
        } catch (e: IllegalArgumentException) {
            400 to """{"error":"${e.message?.replace("\"", "'")}"}"""
        }
        reply(exchange, status, body)
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun geocode(q: Map<String, String>): String {
        val words = (q["text"] ?: throw IllegalArgumentException("text")).lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        require(words.isNotEmpty()) { "text" }
        val box = q["bbox"]?.split(",")?.map { it.toDoubleOrNull() ?: throw IllegalArgumentException("bbox") }
        require(box == null || box.size == 4) { "bbox" }
        val centerLat = box?.let { (it[0] + it[2]) / 2 } ?: 0.0
        val centerLon = box?.let { (it[1] + it[3]) / 2 } ?: 0.0
        val found = synchronized(this) { places.toList() }.filter { place ->
            words.all { place.name.lowercase().contains(it) } && (box == null ||
                place.lat in box[0]..box[2] && place.lon in box[1]..box[3])
        }.sortedBy { hypot(it.lat - centerLat, it.lon - centerLon) }
        return results(found, q)
    }

    private fun reverse(q: Map<String, String>): String {
        val lat = q["lat"]?.toDoubleOrNull() ?: throw IllegalArgumentException("lat")
        val lon = q["lon"]?.toDoubleOrNull() ?: throw IllegalArgumentException("lon")
        val zoom = q["zoom"]?.toIntOrNull() ?: 16
        val radius = 1300.0 / 2.0.pow(zoom)
        val found = synchronized(this) { places.toList() }
            .map { it to hypot(it.lat - lat, it.lon - lon) }
            .filter { it.second <= radius }
            .sortedBy { it.second }
            .map { it.first }
        return results(found, q)
    }

    private fun results(found: List<Place>, q: Map<String, String>): String {
        val limit = q["results"]?.toIntOrNull() ?: 10
        return found.take(limit).joinToString(",", """{"results":[""", "]}") {
            """{"name":"${it.name.replace("\"", "\\\"")}","lat":${it.lat},"lon":${it.lon}}"""
        }
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
}
