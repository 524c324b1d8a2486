/*
 * Base for use cases that send a request body and report progress while the inherited BaseUseCase
 * call runs. Values sent into the conflated channel are read by a background coroutine that
 * enqueue and execute each start. It posts a percentage to the main thread, so progress arriving
 * during the pause collapses to the latest value. A null body fails both paths with an IO error,
 * code 1000, without starting that coroutine.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moe.banana.jsonapi2.Error
import moe.banana.jsonapi2.Resource
import okhttp3.RequestBody

abstract class BaseLoadableUseCase<In, Out> (override val transform: (In?) -> Out, override val default: In?): BaseUseCase<In, Out>(transform, default){

    companion object {
        /**
         * Pause in milliseconds after each progress post.
         */
        private const val REDUCE_DELAY = 1000L
    }

    /**
     * Starts at 1 so the percentage divides by nonzero before a subclass sets the real total.
     */
    open var contentLength = 1L
    abstract val body: RequestBody?
    internal val channel = Channel<Long>(Channel.CONFLATED)

    /**
     * Computes in float and then truncates: 512 of 2048 gives 25, and values above contentLength
     * give more than 100.
     */
    open fun calculationProgress(value: Long)= (value * 100f / contentLength).toInt()

    fun enqueue(onSuccess: (Out?)->Unit, onError: (List<Error>)->Unit, onProgress: (Int)->Unit){
        // Reports the error at once on the caller's thread.
        if(body==null) onError(listOf(Error().apply {
            code = "1000"
            title = "IO Error"
            detail = "Cannot read file"
        }))
        else {
            // Forwards progress to the main thread at most once per REDUCE_DELAY
            val reducer = GlobalScope.launch(Dispatchers.Default) {
                // The loop ends only when the channel closes or the coroutine is cancelled.
                for (progress in channel) {
                    GlobalScope.launch(Dispatchers.Main) {
                        onProgress(calculationProgress(progress))
                    }
                    delay(REDUCE_DELAY)
                }
            }
            enqueue({
                // Cancelling first stops the reader from picking up further progress once the call
                // has finished.
                reducer.cancel()
                onSuccess(it)
            }, {
                reducer.cancel()
                onError(it)
            })
        }
    }

    /**
     * Blocking variant that returns the result and the errors as a pair; with a null body the
     * result is null.
     */
    fun execute(onProgress: (Int)->Unit): Pair<Out?, List<Error>?> {
        return if(body==null) null to listOf(Error().apply {
            code = "1000"
            title = "IO Error"
            detail = "Cannot read file"
        })
        else {
            // Forwards progress to the main thread at most once per REDUCE_DELAY
            val reducer = GlobalScope.launch(Dispatchers.Default) {
                for (progress in channel) {
                    GlobalScope.launch(Dispatchers.Main) {
                        onProgress(calculationProgress(progress))
                    }
                    delay(REDUCE_DELAY)
                }
            }
            // Runs the inherited synchronous call while the reader posts progress alongside it.
            val result = execute()
            reducer.cancel()
            result
        }
    }

}
