package ru.privatix.lifenews.domain.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * One request to the backend, run once either on the calling thread (execute) or in the background
 * (enqueue, with the callback on the main thread).
 */
class ApiCall<T>(private val call: Call<T>) {
    fun execute(): ApiResponse<T> = ApiResponse(call.execute())

    fun enqueue(callback: ApiCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) = callback.onResponse(this@ApiCall, ApiResponse(response))
            override fun onFailure(call: Call<T>, t: Throwable) = callback.onFailure(this@ApiCall, t)
        })
    }

    fun cancel() = call.cancel()
}

interface ApiCallback<T> {
    fun onResponse(call: ApiCall<T>, response: ApiResponse<T>)
    fun onFailure(call: ApiCall<T>, t: Throwable)
}

/** The HTTP response, its parsed body on success and its unread error body otherwise. */
class ApiResponse<T>(origin: Response<T>) {
    @JvmField val response: okhttp3.Response = origin.raw()
    @JvmField val body: T? = origin.body()
    @JvmField val errorBody: ResponseBody? = origin.errorBody()
}

/** Lets Retrofit services declare ApiCall return types. */
class ApiCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != ApiCall::class.java) return null
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, ApiCall<Any>> {
            override fun responseType() = bodyType
            override fun adapt(call: Call<Any>) = ApiCall(call)
        }
    }
}
