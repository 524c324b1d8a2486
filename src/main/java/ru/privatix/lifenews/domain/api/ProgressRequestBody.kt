package ru.privatix.lifenews.domain.api

import kotlinx.coroutines.channels.SendChannel
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

/**
 * Sends the body it wraps and reports the running count of bytes written to reducerChannel.
 */
class ProgressRequestBody(private val delegate: RequestBody, val reducerChannel: SendChannel<Long>) : RequestBody() {
    override fun contentType() = delegate.contentType()

    override fun contentLength() = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val counting = CountingSink(this, sink).buffer()
        delegate.writeTo(counting)
        counting.flush()
    }
}
