// Plain stand-in for the Brightcove Player SDK's event classes (com.brightcove.player.event, not served by the
// registry): event types, events with properties, listeners and an emitter that calls them on emit.
package com.brightcove.player.event

object EventType {
    const val VIDEO_SIZE_KNOWN = "videoSizeKnown"
    const val DID_PLAY = "didPlay"
    const val DID_PAUSE = "didPause"
}

open class Event(val type: String) {
    @JvmField
    val properties: MutableMap<String, Any?> = HashMap()

    fun getIntegerProperty(key: String): Int = properties[key] as? Int ?: 0
}

fun interface EventListener {
    fun processEvent(event: Event)
}

class EventEmitter {
    private val listeners = ArrayList<Pair<String, EventListener>>()

    fun on(type: String, listener: EventListener): Int {
        listeners += type to listener
        return listeners.size - 1
    }

    fun emit(type: String, properties: Map<String, Any?> = emptyMap()) {
        val event = Event(type).also { it.properties.putAll(properties) }
        listeners.filter { it.first == type }.forEach { it.second.processEvent(event) }
    }
}
