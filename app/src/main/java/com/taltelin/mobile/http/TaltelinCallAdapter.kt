package com.taltelin.mobile.http

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type
import okhttp3.Request
import retrofit2.Retrofit

/**
 * A [Call] made from a Retrofit call: a response with an unsuccessful status gets its error body
 * converted to [errorType] by the Retrofit's converters.
 */
class TaltelinCallAdapter<R, E>(
    private val call: retrofit2.Call<R>,
    private val retrofit: Retrofit,
    private val errorType: Type,
    private val annotations: Array<Annotation>
) : Call<R, E> {

    @Throws(IOException::class)
    override fun execute(): Response<R, E> = toResponse(call.execute())

    /** Calls [callback] back on the main thread, where its callers update their views. */
    override fun enqueue(callback: Callback<R, E>) {
        val main = Handler(Looper.getMainLooper())
        call.enqueue(object : retrofit2.Callback<R> {
            override fun onResponse(call: retrofit2.Call<R>, response: retrofit2.Response<R>) {
                val converted = toResponse(response)
                main.post { callback.onResponse(converted) }
            }

            override fun onFailure(call: retrofit2.Call<R>, t: Throwable) {
                main.post { callback.onFailure(t as? IOException ?: IOException(t)) }
            }
        })
    }

    override fun request(): Request = call.request()

    private fun toResponse(response: retrofit2.Response<R>): Response<R, E> {
        if (response.isSuccessful) {
            return Response(response, null)
        }
        // An error body that can't be converted leaves error() null.
        val error = try {
            response.errorBody()?.let {
                @Suppress("UNCHECKED_CAST")
                retrofit.responseBodyConverter<E>(errorType, annotations as Array<kotlin.Annotation>).convert(it)
            }
        } catch (e: Exception) {
            null
        }
        return Response(response, error)
    }
}
