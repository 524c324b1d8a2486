// Stand-in for the app's backend server (not available here), used by the tests and the start command:
// the records that BackendServer keeps, and how they are written as JSON:API resources.
package backend

import java.math.BigDecimal

/** A user's account. Amounts are decimal strings ("0", "150.5"); the pincode is kept only as a hash. */
data class User(
    val id: String, var name: String? = null, var phone: String? = null, var email: String? = null,
    var unconfirmedPhone: String? = null, var unconfirmedEmail: String? = null, var avatar: String? = null,
    var balance: String = "0", var totalIncome: String = "0", var locationStr: String? = null, var lat: Double? = null,
    var lon: Double? = null, var sendNotifications: Boolean = true, var locatePosition: Boolean = false,
    var tutorViewed: Boolean = false, var oneSignalId: String? = null, var pincodeHash: String? = null,
    var wrongPincodes: Int = 0, var rating: Int = 0, var confirmedAt: Long? = null,
    val providers: MutableList<AuthProvider> = mutableListOf()
) {
    val pincodeEnabled: Boolean get() = pincodeHash != null
}

/** An external account linked to a user; [uid] is the account's id at the provider. */
data class AuthProvider(
    val providerId: String, val uid: String, val phoneNumber: String? = null, val email: String? = null, val displayName: String? = null
)

/** A material; an anonymous one (posted without a token) has no [userId]. */
data class Material(
    val id: String, val userId: String?, var mediaType: String, var title: String? = null, var description: String? = null,
    var locationStr: String? = null, var taskId: String? = null, var status: String = "created", var statusMessage: String? = null,
    var mediaStatus: String? = null, var fileId: String? = null, var url: String? = null, var cover: String? = null,
    var contentType: String? = null, var duration: Double? = null, var lat: Double? = null, var lon: Double? = null,
    var streamingUrl: String? = null, var streamId: String? = null, var metadata: Map<String, Any?>? = null,
    var price: String? = null, var hlsUrl: String? = null, val createdAt: Long = System.currentTimeMillis()
)

/** A withdrawal ("phone"/"card", made by POST payments) or a seeded income ("income", maybe for a material). */
data class Payment(
    val id: String, val userId: String, val amount: String, var status: String = "created", val exchangeType: String? = null,
    val phoneNumber: String? = null, val cardNumber: String? = null, val materialId: String? = null, var balance: String? = null,
    var processedAt: Long? = null, val createdAt: Long = System.currentTimeMillis()
)

data class Task(
    val id: String, val title: String, val status: String = "active", val shortDescription: String? = null,
    val description: String? = null, val address: String? = null, val lat: Double? = null, val lon: Double? = null,
    val startAt: Long? = null, val endAt: Long? = null, val rate: String? = null,
    /** What the task pays per media type ("photo", "video", "stream"), and its rate multiplier. */
    val prices: Map<String, Int> = emptyMap(), val rateValue: String? = null
)

data class ChatRoom(
    val id: String, val userId: String, val title: String, val roomType: String = "support", val status: String = "open",
    val messagesCount: Int = 0, val unreadCount: Int = 0, val lastMessage: String? = null, val lastMsgAt: Long? = null
)

/** An uploaded file, served back at [path]; anonymous uploads have no owner. */
class Item(
    val id: String, val owner: String?, val path: String, val originalPath: String, val contentType: String,
    val bytes: ByteArray, val width: Int? = null, val height: Int? = null, var statistics: Map<String, Any?>? = null
) {
    val cover: String? get() = path.takeIf { contentType.startsWith("image/") }
}

/** A chunked upload in progress: the parts received so far by index. */
class ChunkSession(val id: String, val parts: java.util.TreeMap<Int, ByteArray> = java.util.TreeMap())

internal fun BigDecimal.text(): String = stripTrailingZeros().toPlainString()

internal fun ref(type: String, id: String): Map<String, Any?> = mapOf("type" to type, "id" to id)

/** A JSON:API resource object; null attributes are left out. */
internal fun resource(type: String, id: String, attributes: Map<String, Any?>, relationships: Map<String, Any?> = emptyMap()) =
    buildMap {
        put("type", type)
        put("id", id)
        put("attributes", attributes.filterValues { it != null })
        if (relationships.isNotEmpty()) put("relationships", relationships.mapValues { mapOf("data" to it.value) })
    }

internal val AuthProvider.resourceId get() = "$providerId-$uid"

/** The full profile for its owner; other users see only the name, avatar and rating. */
internal fun User.toResource(full: Boolean) = if (!full) resource("user", id, mapOf("name" to name, "avatar" to avatar, "rating" to rating))
else resource("user", id, mapOf(
    "name" to name, "phone" to phone, "email" to email, "unconfirmed_phone" to unconfirmedPhone,
    "unconfirmed_email" to unconfirmedEmail, "pincode_enabled" to pincodeEnabled, "confirmed_at" to confirmedAt,
    "send_notifications" to sendNotifications, "avatar" to avatar, "balance" to balance, "location_str" to locationStr,
    "total_income" to totalIncome, "tutor_viewed" to tutorViewed, "rating" to rating, "lat" to lat, "lon" to lon,
    "locate_position" to locatePosition, "one_signal_id" to oneSignalId
), mapOf("auth_providers" to providers.map { ref("auth_providers", it.resourceId) }))

internal fun AuthProvider.toResource() = resource("auth_providers", resourceId, mapOf(
    "provider_id" to providerId, "uid" to uid, "phone_number" to phoneNumber, "email" to email, "display_name" to displayName
))

internal fun Material.toResource() = resource("materials", id, mapOf(
    "media_type" to mediaType, "title" to title, "description" to description, "location_str" to locationStr,
    "task_id" to taskId, "status" to status, "status_message" to statusMessage, "media_status" to mediaStatus,
    "file_id" to fileId, "url" to url, "cover" to cover, "content_type" to contentType, "duration" to duration,
    "lat" to lat, "lon" to lon, "streaming_url" to streamingUrl, "stream_id" to streamId, "user_id" to userId,
    "price" to price, "hls_url" to hlsUrl, "created_at" to createdAt
))

internal fun Payment.toResource() = resource("payments", id, mapOf(
    "user_id" to userId, "status" to status, "amount" to amount, "exchange_type" to exchangeType,
    "phone_number" to phoneNumber, "card_number" to cardNumber, "balance" to balance,
    "created_at" to createdAt, "processed_at" to processedAt
), materialId?.let { mapOf("material" to ref("materials", it)) } ?: emptyMap())

internal fun Task.toResource() = resource("tasks", id, mapOf(
    "title" to title, "status" to status, "short_description" to shortDescription, "full_description" to description,
    "address" to address, "lat" to lat, "lon" to lon, "start_at" to startAt, "end_at" to endAt, "rate" to rate,
    "material_requirements" to prices.takeIf { it.isNotEmpty() }?.mapValues { mapOf("price" to it.value) }, "rate_value" to rateValue
))

internal fun ChatRoom.toResource() = resource("chat_rooms", id, mapOf(
    "title" to title, "room_type" to roomType, "status" to status, "messages_count" to messagesCount,
    "unread_count" to unreadCount, "last_message" to lastMessage, "last_msg_at" to lastMsgAt
))

internal fun Item.toResource() = resource("items", id, mapOf(
    "path" to path, "original_path" to originalPath, "cover" to cover, "content_type" to contentType,
    "width" to width, "height" to height, "size" to bytes.size
))

internal fun ChunkSession.toResource(status: String = "open") =
    resource("chunks", id, mapOf("status" to status, "parts" to parts.size, "size" to parts.values.sumOf { it.size }))
