package ru.privatix.lifenews.domain.api

import kotlin.coroutines.EmptyCoroutineContext

import ru.privatix.lifenews.domain.api.Buffer3
import ru.privatix.lifenews.domain.api.CoroutineBuilders
import ru.privatix.lifenews.domain.api.ForwardingSink
import ru.privatix.lifenews.domain.api.ProgressRequestBody
import ru.privatix.lifenews.domain.api.Sink

class CountingSink(
        private val progressRequestBody: ProgressRequestBody,
        delegate: Sink
) : ForwardingSink(delegate) {

    private var bytesWritten = 0L

    override fun write(source: Buffer3, byteCount: Long) {
        // The delegate write runs first, so if it throws, the running total is left unchanged and
        // no progress is sent.
        super.write(source, byteCount)

        // The channel receives the cumulative byte count, not the size of this chunk. For example,
        // chunks of 100 then 50 send 100, then 150.
        bytesWritten += byteCount

        // Blocks until the running total has been handed to the progress channel
        CoroutineBuilders.runBlocking(EmptyCoroutineContext) {
            progressRequestBody.reducerChannel.send(bytesWritten)
        }
    }
}
