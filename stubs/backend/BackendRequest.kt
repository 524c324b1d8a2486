// Stand-in for the app's backend server (not available here), used by the tests and the start command:
// reading requests (form, JSON and multipart bodies) and the error answers.
package backend

import com.squareup.moshi.JsonAdapter
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/** An answer: a JSON value (a JSON:API document unless [jsonApi] is false) or raw [bytes]; a redirect goes to [location]. */
internal class Reply(val status: Int, val json: Any? = null, val jsonApi: Boolean = true, val bytes: ByteArray? = null, val contentType: String? = null,
                     val location: String? = null)

/** Turned into a JSON:API error document with the HTTP status [status]. */
internal class ApiError(val status: Int, val title: String, detail: String) : Exception(detail)

internal fun invalid(field: String, problem: String) = ApiError(422, "Invalid attribute", "$field $problem")

internal fun notFound(what: String) = ApiError(404, "Not found", "$what not found")

internal class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray)

/** One request, with its path below the base URL (after "anonymous/" for anonymous uploads). */
internal class Request(private val exchange: HttpExchange, private val json: JsonAdapter<Any>) {
    val method: String = exchange.requestMethod
    private val segments = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
    val anonymous = segments.firstOrNull() == "anonymous"
    val path: List<String> = if (anonymous) segments.drop(1) else segments
    val body: ByteArray = exchange.requestBody.readBytes()
    private val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
    val isMultipart = contentType.startsWith("multipart/")
    private val query = decodeForm(exchange.requestURI.rawQuery.orEmpty())

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    val parts: List<Part> by lazy { if (isMultipart) multipart(body, contentType) else emptyList() }

    /** The body's form fields, JSON object members or multipart text fields, over the query parameters. */
    @Suppress("UNCHECKED_CAST")
    val params: Map<String, Any?> by lazy {
        query + when {
            isMultipart -> parts.filter { it.filename == null }.associate { it.name to String(it.data, Charsets.UTF_8) }
            contentType.contains("json") -> if (body.isEmpty()) emptyMap() else
                runCatching { json.fromJson(String(body, Charsets.UTF_8)) }.getOrNull() as? Map<String, Any?>
                    ?: throw ApiError(400, "Bad request", "The body is not a JSON object")
            else -> decodeForm(String(body, Charsets.UTF_8))
        }
    }

    fun text(key: String): String? = text(key, params[key])
}

internal fun decodeForm(form: String): Map<String, String> = form.split('&').filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}

/** A value as text: strings as they are, whole numbers without ".0". */
internal fun text(key: String, value: Any?): String? = when (value) {
    null, is String -> value as String?
    is Double -> if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
    is Number, is Boolean -> value.toString()
    else -> throw invalid(key, "must be a string")
}

internal fun flag(key: String, value: Any?): Boolean = when (value) {
    is Boolean -> value
    "true", "1" -> true
    "false", "0" -> false
    else -> throw invalid(key, "must be true or false")
}

internal fun number(key: String, value: Any?): Double? = when (value) {
    null -> null
    is Number -> value.toDouble()
    is String -> value.toDoubleOrNull() ?: throw invalid(key, "must be a number")
    else -> throw invalid(key, "must be a number")
}

/** The parts of a multipart/form-data body. */
internal fun multipart(body: ByteArray, contentType: String): List<Part> {
    val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
    if (boundary.isEmpty()) return emptyList()
    val delimiter = "--$boundary".toByteArray()
    val separator = "\r\n--$boundary".toByteArray()
    val parts = mutableListOf<Part>()
    var start = body.find(delimiter, 0)
    while (start >= 0) {
        val headersStart = start + delimiter.size
        if (body.size >= headersStart + 2 && body[headersStart] == '-'.code.toByte() && body[headersStart + 1] == '-'.code.toByte()) break
        val headersEnd = body.find("\r\n\r\n".toByteArray(), headersStart).takeIf { it >= 0 } ?: break
        val end = body.find(separator, headersEnd + 4).takeIf { it >= 0 } ?: break
        val headers = String(body, headersStart, headersEnd - headersStart, Charsets.UTF_8).lines()
            .filter { ':' in it }.associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val disposition = headers["content-disposition"].orEmpty()
        val name = Regex("""(?:^|;)\s*name="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
        val filename = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        parts += Part(name, filename, headers["content-type"], body.copyOfRange(headersEnd + 4, end))
        start = end + 2
    }
    return parts
}

private fun ByteArray.find(pattern: ByteArray, from: Int): Int {
    outer@ for (i in from..size - pattern.size) {
        for (j in pattern.indices) if (this[i + j] != pattern[j]) continue@outer
        return i
    }
    return -1
}
