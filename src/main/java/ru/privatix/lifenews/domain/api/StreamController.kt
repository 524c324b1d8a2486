package ru.privatix.lifenews.domain.api

import com.github.faucamp.simplertmp.DefaultRtmpPublisher

/** The live stream's publisher: it sends the camera to the streaming address from start until stop. */
class StreamController(val url: String) {
    val publisher = DefaultRtmpPublisher()

    /** False when the address takes no connection. */
    fun start(): Boolean = publisher.connect(url) && publisher.publish("live")

    fun stop() = publisher.close()
}
