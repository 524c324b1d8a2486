/*
 * Wraps an okio sink so each write reaches the delegate first, then the running byte total is sent
 * to the owning body's reducerChannel.
 */
package ru.privatix.lifenews.domain.api

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import okio.Buffer as Buffer3
import okio.ForwardingSink
import okio.Sink

class CountingSink(
        private val progressRequestBody: ProgressRequestBody,
        delegate: Sink
) : ForwardingSink(delegate) {

    private var bytesWritten = 0L

    override fun write(source: Buffer3, byteCount: Long) {
        super.write(source, byteCount)

        // Cumulative: writes of 8192 then 100 bytes send 8192, then 8292.
        bytesWritten += byteCount

        // Blocks until the running total has been handed to the progress channel
        runBlocking(EmptyCoroutineContext) {
            progressRequestBody.reducerChannel.send(bytesWritten)
        }
    }
}
