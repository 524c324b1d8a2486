/*
 * Wraps one API call per subclass: getExecutor supplies the call, execute runs it synchronously
 * and enqueue hands it with both callbacks to an EnqueueTask. A successful body, or default when
 * the body is null, goes through transform, and failures become lists of jsonapi2 Error objects.
 */
package ru.privatix.lifenews.domain.medialib.usecase

import java.io.IOException
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Error
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.privatix.lifenews.domain.api.ApiCall
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.ApiResponse
import ru.privatix.lifenews.domain.api.EnqueueTask

abstract class BaseUseCase<In, Out>(
        open val transform: (In?) -> Out,
        open val default: In?
) {

    abstract fun getExecutor(): ApiCall<In?>

    /**
     * True when the text parses as either a JSON object or a JSON array; used so Moshi only sees
     * error bodies that are JSON.
     */
    private fun isJSONValid(test: String): Boolean {
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            // e.g. in case JSONArray is valid as well...
            try {
                JSONArray(test)
            } catch (ex2: JSONException) {
                return false
            }

        }

        return true
    }

    open fun enqueue(onSuccess: (Out?) -> Unit, onError: (List<Error>) -> Unit = { }) =
            getExecutor().enqueue(EnqueueTask(this, onError, onSuccess))

    /**
     * Returns (result, null) on HTTP success and (null, errors) otherwise; only IOException is
     * caught, so other exceptions reach the caller.
     */
    open fun execute(): Pair<Out?, List<Error>?> {
        return try {
            val response = getExecutor().execute()
            if (response.response.isSuccessful) {
                Pair(transform(response.body ?: this.default), null)
            } else {
                Pair(null, handleParcelableFailure(response))
            }
        } catch (e: IOException) {
            Pair(null, handleFailure(e))
        }
    }


    fun handleFailure(e: Throwable, onError: (List<Error>) -> Unit = { }): List<Error> {
        val err = Error()
        // A message of exactly "Canceled" gives code 1004; anything else, including a null
        // message, gives 1001.
        err.code = if (e.message == "Canceled") "1004" else "1001"
        err.title = e.message
        err.detail = (e.stackTrace?.contentToString()) ?: ""
        return listOf(err).also {
            onError(it)
        }
    }

    fun handleParcelableFailure(response: ApiResponse<In?>, onError: (List<Error>) -> Unit = { }): List<Error> {
        // the error body can be read only once
        val errorText = response.errorBody?.string()
        errorText?.takeIf { isJSONValid(it) }?.apply {
            // Returns the server's own error list only when the body is a JSON:API document that
            // has errors; otherwise it falls through to one generic error carrying the HTTP code
            // and raw text.
            ApiClient.moshi.adapter(Document::class.java).lenient().fromJson(this)?.takeIf { it.hasError() }?.errors?.apply { return this }
        }

        val err = Error()
        err.code = response.response.code.toString()
        err.title = "Cannot parse response"

        err.detail = errorText ?: ""

        return listOf(err).also {
            onError(it)
        }
    }
}
