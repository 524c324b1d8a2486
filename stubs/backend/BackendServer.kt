// Stand-in for the app's backend server (not available here), used by the tests and the start command:
// a small in-memory working replacement of the API that ApiClient calls, on the JDK's HttpServer.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * The backend on 127.0.0.1 at a free port. It keeps users, tokens, materials, uploads, tasks, chat rooms and
 * payments in memory and answers from them: resources as JSON:API documents, failures as JSON:API error
 * documents whose codes are the HTTP status. A token "idtoken-<uid>" (as the sign-in stand-in issues) authenticates user <uid>, as does an
 * app token that POST auth issued for it.
 */
class BackendServer private constructor() {
    private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String = "http://127.0.0.1:${http.address.port}/"
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    private var lastId = 0
    private val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, String>()           // app token -> uid
    private val accounts = HashMap<String, String>()         // "provider:code" -> uid
    private val materials = LinkedHashMap<String, Material>()
    private val payments = LinkedHashMap<String, Payment>()
    private val tasks = LinkedHashMap<String, Task>()
    private val chatRooms = LinkedHashMap<String, ChatRoom>()
    private val files = HashMap<String, Item>()
    private val chunks = HashMap<String, ChunkSession>()
    private val blocked = HashSet<String>()                  // uids whose sign-in POST auth refuses
    private val closedAccounts = HashMap<String, String>()   // uid -> the feedback that DELETE profile was given

    companion object {
        const val MIN_WITHDRAWAL = 100
        const val MAX_WRONG_PINCODES = 3

        fun start(): BackendServer = BackendServer().apply {
            http.createContext("/") { handle(it) }
            http.executor = executor
            http.start()
        }
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    fun reset() = synchronized(this) {
        lastId = 0
        listOf(users, tokens, accounts, materials, payments, tasks, chatRooms, files, chunks).forEach { it.clear() }
        blocked.clear()
        closedAccounts.clear()
    }

    // Seeding and inspection, for tests.

    fun addUser(uid: String, name: String? = null, phone: String? = null, email: String? = null, balance: String = "0", pincode: String? = null): User =
        synchronized(this) {
            User(uid, name, phone, email, balance = BigDecimal(balance).text(), pincodeHash = pincode?.let { hash(uid, it) }).also { users[uid] = it }.copy()
        }

    /** Links an external account to the user, as POST auth/custom does for a new code. */
    fun addAuthProvider(uid: String, providerId: String, providerUid: String, email: String? = null, phoneNumber: String? = null, displayName: String? = null) =
        synchronized(this) { link(existing(uid), AuthProvider(providerId, providerUid, phoneNumber, email, displayName)) }

    /** POST auth refuses the user's ID token from now on (403), as for a blocked account. */
    fun block(uid: String) = synchronized(this) { blocked += uid }

    fun tokenFor(uid: String): String = synchronized(this) { existing(uid); issueToken(uid) }

    fun addTask(title: String, status: String = "active", address: String? = null, lat: Double? = null, lon: Double? = null,
                startAt: Long? = null, endAt: Long? = null, rate: String? = null, shortDescription: String? = null, description: String? = null,
                prices: Map<String, Int> = emptyMap(), rateValue: String? = null): String =
        synchronized(this) { nextId().also { tasks[it] = Task(it, title, status, shortDescription, description, address, lat, lon, startAt, endAt, rate, prices, rateValue) } }

    fun addChatRoom(uid: String, title: String, roomType: String = "support", messagesCount: Int = 0, unreadCount: Int = 0,
                    lastMessage: String? = null, lastMsgAt: Long? = null): String =
        synchronized(this) {
            nextId().also { chatRooms[it] = ChatRoom(it, existing(uid).id, title, roomType, "open", messagesCount, unreadCount, lastMessage, lastMsgAt) }
        }

    fun addMaterial(uid: String, mediaType: String = "photo", title: String? = null, status: String = "created", url: String? = null): String =
        synchronized(this) { nextId().also { materials[it] = Material(it, existing(uid).id, mediaType, title, status = status, url = url) } }

    /** A past payment as it is listed (e.g. an income for a material); it does not change the balance. */
    fun addPayment(uid: String, amount: String, status: String = "paid", exchangeType: String = "income", materialId: String? = null,
                   phoneNumber: String? = null, cardNumber: String? = null, createdAt: Long = System.currentTimeMillis()): String =
        synchronized(this) {
            nextId().also {
                payments[it] = Payment(it, existing(uid).id, BigDecimal(amount).text(), status, exchangeType, phoneNumber, cardNumber,
                    materialId = materialId, createdAt = createdAt)
            }
        }

    /** The editors' and the streaming service's view of a material: its status, media status and price change. */
    fun setMaterialStatus(id: String, status: String, mediaStatus: String? = null, price: String? = null) =
        synchronized(this) { materials[id]?.let { it.status = status; if (mediaStatus != null) it.mediaStatus = mediaStatus; if (price != null) it.price = price } }

    fun user(uid: String): User? = synchronized(this) { users[uid]?.let { it.copy(providers = it.providers.toMutableList()) } }

    /** Chunk parts received since the start (each request of a chunked upload counts once). */
    @Volatile
    var chunkPartsReceived = 0
        private set

    fun materials(uid: String?): List<Material> = synchronized(this) { materials.values.filter { it.userId == uid }.map { it.copy() } }

    /** The feedback with which the user closed the account, or null while it is open. */
    fun closeFeedback(uid: String): String? = synchronized(this) { closedAccounts[uid] }

    fun payments(uid: String): List<Payment> = synchronized(this) { payments.values.filter { it.userId == uid }.map { it.copy() } }

    // Serving.

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val request = Request(exchange, json)
            synchronized(this) { route(request) }
        } catch (e: ApiError) {
            Reply(e.status, mapOf("errors" to listOf(mapOf("status" to "${e.status}", "code" to "${e.status}", "title" to e.title, "detail" to e.message))))
        } catch (e: Exception) {
            Reply(500, mapOf("errors" to listOf(mapOf("status" to "500", "code" to "500", "title" to "Internal error", "detail" to e.toString()))))
        }
        exchange.use {
            val bytes = reply.bytes ?: reply.json?.let { value -> json.toJson(value).toByteArray() }
            val type = reply.contentType ?: if (reply.jsonApi) "application/vnd.api+json" else "application/json; charset=utf-8"
            if (bytes != null) it.responseHeaders.set("Content-Type", type)
            reply.location?.let { location -> it.responseHeaders.set("Location", location) }
            it.sendResponseHeaders(reply.status, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes != null && bytes.isNotEmpty()) it.responseBody.write(bytes)
        }
    }

    private infix fun String.like(pattern: String) = Regex(pattern.replace("*", "[^/]+")).matches(this)

    private fun route(r: Request): Reply {
        val p = r.path
        val route = "${r.method} ${p.joinToString("/")}"
        if (r.anonymous && p.firstOrNull() != "files") throw notFound("Route $route")
        return when {
            route == "POST auth" -> authorize(r)
            route == "DELETE auth" -> { userOf(r); tokens.remove(bearer(r)); Reply(204) }
            route == "POST auth/custom" -> customAuth(r, r.text("provider").orEmpty(), r.text("code"))
            route like "DELETE auth/custom/*" -> unlink(userOf(r), p[2])
            route == "POST auth/vk" -> customAuth(r, r.text("state")?.takeIf { it.isNotBlank() } ?: "vk", r.text("server_code"))
            route like "GET auth/*/finish" -> appIntent("lc-action.auth.finish", p[1], r)
            route like "GET auth/*/link" -> appIntent("lc-action.auth.link", p[1], r)
            route == "GET profile" -> profile(userOf(r))
            route == "PATCH profile" -> patchProfile(userOf(r), r.params)
            route == "DELETE profile" -> closeAccount(userOf(r), r.text("feedback"))
            route == "PUT profile/pincode" -> setPincode(userOf(r), r.text("pincode"))
            route == "DELETE profile/pincode" -> userOf(r).run { pincodeHash = null; wrongPincodes = 0; Reply(204) }
            route == "POST profile/pincode/verify" -> Reply(200, mapOf("is_valid" to checkPincode(userOf(r), r.text("pincode"))), jsonApi = false)
            route == "POST profile/location" -> setLocation(userOf(r), r.params)
            route like "GET users/*" -> userOf(r).let { me -> profile(users[p[1]] ?: throw notFound("User ${p[1]}"), full = me.id == p[1]) }
            route == "GET materials" -> userOf(r).let { me -> document(materials.values.filter { it.userId == me.id }.reversed().map { it.toResource() }) }
            route == "POST materials" -> document(createMaterial(bearer(r)?.let { userOf(r) }, r.params, live = false).toResource(), status = 201)
            route == "DELETE materials" -> userOf(r).let { me -> materials.values.removeIf { it.userId == me.id }; Reply(204) }
            route like "GET materials/*" -> { userOf(r); document(material(p[1], null).toResource()) }
            route like "DELETE materials/*" -> { materials.remove(material(p[1], userOf(r)).id); Reply(204) }
            route == "POST streams" -> document(createMaterial(userOf(r), streamAttributes(r), live = true).toResource(), status = 201)
            route like "POST streams/*/metadata" -> { material(p[1], userOf(r)).metadata = r.params; Reply(204) }
            route == "POST files" -> document(upload(r).toResource(), status = 201)
            route == "POST files/chunks" -> { ownerOf(r); document(ChunkSession(UUID.randomUUID().toString()).also { chunks[it.id] = it }.toResource(), status = 201) }
            route == "POST files/chunks/part" -> uploadChunk(r)
            route == "POST files/chunks/done" -> document(finishChunks(r).toResource(), status = 201)
            route like "DELETE files/chunks/*" -> { ownerOf(r); document((chunks.remove(p[2]) ?: throw notFound("Upload ${p[2]}")).toResource("aborted")) }
            route like "POST files/*/metadata" -> videoMetadata(r, p[1])
            route like "GET uploads/*/*" -> files[p[1]]?.let { Reply(200, bytes = it.bytes, contentType = it.contentType) } ?: throw notFound("File ${p[1]}")
            route == "GET tasks" -> { userOf(r); document(tasks.values.map { it.toResource() }) }
            route == "GET tasks/count" -> { userOf(r); Reply(200, mapOf("meta" to mapOf("count" to tasks.size)), jsonApi = false) }
            route == "GET chat_rooms" -> userOf(r).let { me -> document(chatRooms.values.filter { it.userId == me.id }.map { it.toResource() }) }
            route == "GET payments" -> userOf(r).let { me -> paymentsDocument(payments.values.filter { it.userId == me.id }.reversed()) }
            route == "POST payments" -> createPayment(userOf(r), r.params)
            route like "POST payments/*/confirm" -> confirmPayment(userOf(r), p[1], r)
            else -> throw notFound("Route $route")
        }
    }

    private fun document(data: Any, included: List<Map<String, Any?>> = emptyList(), status: Int = 200) =
        Reply(status, buildMap { put("data", data); if (included.isNotEmpty()) put("included", included) })

    private fun nextId() = (++lastId).toString()

    private fun existing(uid: String) = users[uid] ?: throw IllegalArgumentException("No user $uid")

    /** Phone numbers are compared by their digits ("+7 903 777-00-11" is "+79037770011"). */
    private fun String?.digits() = this?.filter(Char::isDigit)

    private fun hash(uid: String, pincode: String) =
        MessageDigest.getInstance("SHA-256").digest("$uid:$pincode".toByteArray()).joinToString("") { "%02x".format(it) }

    // Authentication.

    private fun bearer(r: Request) = r.header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    private fun uidOf(r: Request): String? {
        val token = bearer(r) ?: return null
        return tokens[token] ?: token.removePrefix("idtoken-").substringBefore('|').takeIf { token.startsWith("idtoken-") && it in users }
            ?.also { uid -> phoneClaim(uid, token) }
    }

    /**
     * An ID token's phone claim ("idtoken-<uid>|<phone>", a phone linked in Firebase) becomes the user's phone,
     * unless the user has one or the number belongs to another user; the user's unconfirmed phone is confirmed by it.
     */
    private fun phoneClaim(uid: String, token: String) {
        val phone = token.substringAfter('|', "").takeIf { it.isNotEmpty() } ?: return
        val user = users[uid] ?: return
        if (user.unconfirmedPhone != null && user.unconfirmedPhone.digits() == phone.digits()) {
            user.phone = user.unconfirmedPhone
            user.unconfirmedPhone = null
        } else if (user.phone.isNullOrEmpty() && users.values.none { it.phone.digits() == phone.digits() }) user.phone = phone
    }

    private fun userOf(r: Request): User =
        uidOf(r)?.let { users[it] } ?: throw ApiError(401, "Unauthorized", "A valid token is required")

    /** Uploads under anonymous/ belong to nobody; the others need a signed-in user. */
    private fun ownerOf(r: Request): String? = if (r.anonymous) null else userOf(r).id

    private fun issueToken(uid: String) = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = uid }

    private fun authorize(r: Request): Reply {
        val idToken = r.text("id_token") ?: throw invalid("id_token", "is required")
        val uid = idToken.removePrefix("idtoken-").substringBefore('|').takeIf { idToken.startsWith("idtoken-") && it.isNotEmpty() }
            ?: throw ApiError(401, "Invalid token", "The ID token is not valid")
        if (uid in blocked) throw ApiError(403, "Forbidden", "The account is blocked")
        users.getOrPut(uid) { User(uid) }
        return Reply(200, mapOf("auth_token" to issueToken(uid)), jsonApi = false)
    }

    /**
     * The provider's code names the external account: a known one signs in as its user, a new one creates a
     * user, or is linked to the signed-in user when the request carries a token (409 if linked to another).
     */
    private fun customAuth(r: Request, provider: String, code: String?): Reply {
        if (provider.isBlank()) throw invalid("provider", "is required")
        if (code.isNullOrBlank()) throw invalid("code", "is required")
        val current = uidOf(r)
        val linked = accounts["$provider:$code"]
        if (current != null && linked != null && linked != current)
            throw ApiError(409, "Conflict", "This $provider account is linked to another user")
        val uid = linked ?: current ?: "$provider-${nextId()}"
        val user = users.getOrPut(uid) { User(uid) }
        if (linked == null) link(user, AuthProvider(provider, code))
        return Reply(200, mapOf("auth_token" to issueToken(uid), "firebase_custom_token" to "custom-$uid"), jsonApi = false)
    }

    /**
     * The provider's page comes back here (redirect_uri) with the code; the browser is sent on to the app's
     * intent with the code, which the app then exchanges (POST auth/custom).
     */
    private fun appIntent(action: String, provider: String, r: Request): Reply {
        fun extra(key: String, value: String?) = value?.let { ";S.$key=" + URLEncoder.encode(it, "UTF-8").replace("+", "%20") }.orEmpty()
        val intent = "intent:#Intent;action=$action;package=ru.privatix.lifenews" + extra("provider_id", provider) +
            extra("code", r.text("code") ?: throw invalid("code", "is required")) + extra("device_id", r.text("device_id")) + ";end"
        return Reply(302, location = intent)
    }

    private fun link(user: User, provider: AuthProvider) {
        accounts["${provider.providerId}:${provider.uid}"] = user.id
        user.providers += provider
    }

    /** Takes the provider's accounts off the user (DELETE auth/custom/<provider>). */
    private fun unlink(user: User, providerId: String): Reply {
        user.providers.filter { it.providerId == providerId }.forEach { accounts.remove("$providerId:${it.uid}"); user.providers -= it }
        return Reply(204)
    }

    // Profile.

    /** The total income is the sum of the user's finished income payments. */
    private fun profile(user: User, full: Boolean = true): Reply {
        user.totalIncome = payments.values.filter { it.userId == user.id && it.exchangeType == "income" && it.status == "finished" }
            .sumOf { BigDecimal(it.amount) }.text()
        return document(user.toResource(full), if (full) user.providers.map { it.toResource() } else emptyList())
    }

    /** Applies the keys sent, all or none: the changes go to a copy that replaces the user when all are valid. */
    private fun patchProfile(user: User, params: Map<String, Any?>): Reply {
        val updated = user.copy()
        for ((key, value) in params) when (key) {
            "name" -> updated.name = text(key, value)?.takeIf { it.isNotBlank() } ?: throw invalid(key, "can't be blank")
            "avatar" -> updated.avatar = text(key, value)
            "location_str" -> updated.locationStr = text(key, value)
            "one_signal_id" -> updated.oneSignalId = text(key, value)
            "send_notifications" -> updated.sendNotifications = flag(key, value)
            "locate_position" -> updated.locatePosition = flag(key, value)
            "tutor_viewed" -> updated.tutorViewed = flag(key, value)
            "lat" -> updated.lat = number(key, value)
            "lon" -> updated.lon = number(key, value)
            // A new phone or e-mail waits for its confirmation (SMS code, e-mail link) as unconfirmed; an empty
            // value drops the waiting one.
            "user[phone]", "phone" -> {
                if (value == "") { updated.unconfirmedPhone = null; continue }
                val phone = text(key, value)?.takeIf { Regex("""\+?[0-9 ()-]{5,20}""").matches(it) } ?: throw invalid("phone", "is not a phone number")
                if (users.values.any { it.id != user.id && it.phone.digits() == phone.digits() })
                    throw ApiError(409, "Conflict", "The phone is used by another user")
                updated.unconfirmedPhone = phone
            }
            "user[email]", "email" -> {
                if (value == "") { updated.unconfirmedEmail = null; continue }
                val email = text(key, value)?.takeIf { Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""").matches(it) } ?: throw invalid("email", "is not an e-mail address")
                if (users.values.any { it.id != user.id && it.email.equals(email, ignoreCase = true) })
                    throw ApiError(409, "Conflict", "The e-mail is used by another user")
                updated.unconfirmedEmail = email
            }
        }
        users[user.id] = updated
        return profile(updated)
    }

    private fun closeAccount(user: User, feedback: String?): Reply {
        if (feedback.isNullOrBlank()) throw invalid("feedback", "can't be blank")
        users.remove(user.id)
        tokens.values.removeIf { it == user.id }
        accounts.values.removeIf { it == user.id }
        materials.values.removeIf { it.userId == user.id }
        payments.values.removeIf { it.userId == user.id }
        chatRooms.values.removeIf { it.userId == user.id }
        closedAccounts[user.id] = feedback
        return Reply(204)
    }

    private fun setPincode(user: User, pincode: String?): Reply {
        if (pincode == null || !Regex("[0-9]{4,8}").matches(pincode)) throw invalid("pincode", "must be 4 to 8 digits")
        user.pincodeHash = hash(user.id, pincode)
        user.wrongPincodes = 0
        return Reply(204)
    }

    /** After [MAX_WRONG_PINCODES] wrong pincodes every check answers 429 until the pincode is set anew. */
    private fun checkPincode(user: User, pincode: String?): Boolean {
        val expected = user.pincodeHash ?: throw invalid("pincode", "is not set")
        if (user.wrongPincodes >= MAX_WRONG_PINCODES) throw ApiError(429, "Too many attempts", "Too many wrong pincodes")
        if (pincode.isNullOrEmpty()) throw invalid("pincode", "is required")
        val valid = hash(user.id, pincode) == expected
        user.wrongPincodes = if (valid) 0 else user.wrongPincodes + 1
        return valid
    }

    private fun setLocation(user: User, params: Map<String, Any?>): Reply {
        val lat = number("lat", params["lat"])?.takeIf { it in -90.0..90.0 } ?: throw invalid("lat", "must be between -90 and 90")
        val lon = number("lon", params["lon"])?.takeIf { it in -180.0..180.0 } ?: throw invalid("lon", "must be between -180 and 180")
        user.lat = lat
        user.lon = lon
        return Reply(204)
    }

    // Materials and uploads.

    /** Any user's material, or only [owner]'s when given. */
    private fun material(id: String, owner: User?) =
        materials[id]?.takeIf { owner == null || it.userId == owner.id } ?: throw notFound("Material $id")

    @Suppress("UNCHECKED_CAST")
    private fun streamAttributes(r: Request) =
        ((r.params["data"] as? Map<String, Any?>)?.get("attributes") as? Map<String, Any?>).orEmpty()

    /** Made by [user], or anonymously when the request carries no token. */
    private fun createMaterial(user: User?, attributes: Map<String, Any?>, live: Boolean): Material {
        fun attribute(key: String) = text(key, attributes[key])
        val mediaType = attribute("media_type")?.takeIf { it.isNotBlank() } ?: throw invalid("media_type", "is required")
        val file = attribute("file_id")?.let { files[it] ?: throw invalid("file_id", "is not an uploaded file") }
        val taskId = attribute("task_id")?.also { if (it !in tasks) throw invalid("task_id", "is not a task") }
        val id = nextId()
        return Material(
            id, user?.id, mediaType, attribute("title"), attribute("description"), attribute("location_str"), taskId,
            mediaStatus = if (live) "live" else if (file != null) "ready" else null, fileId = file?.id, url = file?.path,
            cover = file?.cover, contentType = file?.contentType, lat = number("lat", attributes["lat"]), lon = number("lon", attributes["lon"]),
            streamingUrl = if (live) "rtmp://127.0.0.1/live/$id" else null, streamId = if (live) id else null,
            hlsUrl = if (live) "${url}hls/$id/index.m3u8" else null
        ).also { materials[id] = it }
    }

    private fun upload(r: Request): Item {
        val owner = ownerOf(r)
        val part = r.parts.firstOrNull { it.name == "upload" } ?: r.parts.firstOrNull { it.filename != null }
        val data = part?.data ?: r.body.takeUnless { r.isMultipart }
        if (data == null || data.isEmpty()) throw invalid("upload", "is required")
        return store(owner, part?.filename ?: r.text("filename") ?: "upload", part?.contentType, data)
    }

    private fun store(owner: String?, name: String, contentType: String?, bytes: ByteArray): Item {
        val id = nextId()
        val type = contentType ?: URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
        val image = if (type.startsWith("image/")) runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull() else null
        val path = "${url}uploads/$id/${URLEncoder.encode(name, "UTF-8").replace("+", "%20")}"
        return Item(id, owner, path, name, type, bytes, image?.width, image?.height).also { files[id] = it }
    }

    private fun chunkSession(r: Request): ChunkSession {
        ownerOf(r)
        val id = r.text("uuid") ?: r.text("id") ?: throw invalid("uuid", "is required")
        return chunks[id] ?: throw notFound("Upload $id")
    }

    /** Stores one part's bytes under its index ("part", else the next one). */
    private fun uploadChunk(r: Request): Reply {
        val session = chunkSession(r)
        val index = r.text("part")?.toIntOrNull() ?: r.text("index")?.toIntOrNull() ?: session.parts.size
        val data = (r.parts.firstOrNull { it.filename != null } ?: r.parts.firstOrNull { it.name in setOf("upload", "chunk", "data") })?.data
            ?: r.body.takeUnless { r.isMultipart } ?: throw invalid("upload", "is required")
        session.parts[index] = data
        chunkPartsReceived++
        return document(session.toResource())
    }

    private fun finishChunks(r: Request): Item {
        val session = chunkSession(r)
        val total = r.text("totalparts")?.let { it.toIntOrNull() ?: throw invalid("totalparts", "must be a number") } ?: session.parts.size
        val missing = (0 until total).filter { it !in session.parts }
        if (missing.isNotEmpty()) throw invalid("totalparts", "has parts missing: $missing")
        val bytes = (0 until total).fold(java.io.ByteArrayOutputStream()) { out, i -> out.apply { write(session.parts.getValue(i)) } }.toByteArray()
        r.text("filesize")?.let { if (it.toLongOrNull() != bytes.size.toLong()) throw invalid("filesize", "is $it but ${bytes.size} bytes arrived") }
        chunks.remove(session.id)
        return store(ownerOf(r), r.text("filename") ?: "upload", null, bytes)
    }

    @Suppress("UNCHECKED_CAST")
    private fun videoMetadata(r: Request, id: String): Reply {
        userOf(r)
        val file = files[id] ?: throw notFound("File $id")
        file.statistics = r.params["video_statistics"] as? Map<String, Any?> ?: throw invalid("video_statistics", "is required")
        return Reply(204)
    }

    // Payments.

    /** Payments with their materials included; [single] makes the one payment the primary data. */
    private fun paymentsDocument(list: List<Payment>, single: Boolean = false, status: Int = 200): Reply {
        val included = list.mapNotNull { it.materialId?.let(materials::get) }.distinct().map { it.toResource() }
        return document(if (single) list.single().toResource() else list.map { it.toResource() }, included, status)
    }

    private fun checkAmount(user: User, amount: BigDecimal) {
        if (amount < BigDecimal(MIN_WITHDRAWAL)) throw invalid("amount", "must be at least $MIN_WITHDRAWAL")
        if (amount > BigDecimal(user.balance)) throw invalid("amount", "is more than the balance ${user.balance}")
    }

    private fun createPayment(user: User, params: Map<String, Any?>): Reply {
        val amount = text("amount", params["amount"])?.toBigDecimalOrNull() ?: throw invalid("amount", "is required")
        checkAmount(user, amount)
        val phone = text("phone_number", params["phone_number"])?.takeIf { it.isNotBlank() }
        val card = text("card_number", params["card_number"])?.takeIf { it.isNotBlank() }
        if (phone == null && card == null) throw invalid("phone_number", "or card_number is required")
        val payment = Payment(nextId(), user.id, amount.text(), exchangeType = if (card != null) "card" else "phone", phoneNumber = phone, cardNumber = card)
        payments[payment.id] = payment
        return paymentsDocument(listOf(payment), single = true, status = 201)
    }

    /** Confirmed by an auth token of the same user (an app token or an ID token) or by the pincode. */
    private fun confirmPayment(user: User, id: String, r: Request): Reply {
        val payment = payments[id]?.takeIf { it.userId == user.id } ?: throw notFound("Payment $id")
        if (payment.status != "created") throw invalid("status", "is ${payment.status}, not created")
        val authToken = r.text("auth_token")?.takeIf { it.isNotEmpty() }
        val pincode = r.text("pincode")?.takeIf { it.isNotEmpty() }
        when {
            authToken != null -> if (tokens[authToken] != user.id && authToken != "idtoken-${user.id}") throw invalid("auth_token", "is not valid")
            pincode != null -> if (!checkPincode(user, pincode)) throw invalid("pincode", "is wrong")
            else -> throw invalid("auth_token", "or pincode is required")
        }
        val amount = BigDecimal(payment.amount)
        checkAmount(user, amount)
        user.balance = (BigDecimal(user.balance) - amount).text()
        payment.status = "confirmed"
        payment.balance = user.balance
        payment.processedAt = System.currentTimeMillis()
        return paymentsDocument(listOf(payment), single = true)
    }
}
