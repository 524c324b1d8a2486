// Plain stand-in for faucamp simplertmp's RTMP publisher (not served by the registry): it keeps the address
// it connected to and whether it is publishing; no media is sent.
package com.github.faucamp.simplertmp

class DefaultRtmpPublisher {
    var url: String? = null
        private set
    var isPublishing = false
        private set

    /** True for an rtmp:// address. */
    fun connect(url: String): Boolean {
        if (!url.startsWith("rtmp://")) return false
        this.url = url
        return true
    }

    fun publish(publishType: String): Boolean {
        check(url != null) { "not connected" }
        isPublishing = true
        return true
    }

    fun close() {
        isPublishing = false
        url = null
    }
}
