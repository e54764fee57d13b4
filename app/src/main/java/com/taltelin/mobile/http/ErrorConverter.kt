/*
 * Converts an HTTP error body into a caller-chosen type with Retrofit's registered converters,
 * returning null when the body is missing or conversion throws.
 */
package com.taltelin.mobile.http

import java.lang.reflect.Type
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Retrofit

class ErrorConverter @Inject constructor(private val retrofit: Retrofit) {

  fun <E> errorAs(type: Type, errorBody: ResponseBody?): E? {
    val errorMessage = retrofit.responseBodyConverter<E?>(type, emptyArray())
    return try {
      errorBody?.let {
        errorMessage.convert(it)
      }

    } catch (e: Throwable) {
      null
    }
  }

}
