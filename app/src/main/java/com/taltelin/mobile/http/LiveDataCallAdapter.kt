/*
 * Adapts a Retrofit call into LiveData that runs the request once, on first activation, and posts
 * either the response or the IOException wrapped in an ApiResponse.
 */
package com.taltelin.mobile.http

import androidx.lifecycle.LiveData
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapter<R, E>(
    private val responseType: Type,
    private val errorType: Type,
    private val annotations : Array<Annotation>,
    private val retrofit: Retrofit
) : CallAdapter<R, LiveData<ApiResponse<R, E>>> {

  override fun responseType() = responseType

  override fun adapt(call: Call<R>): LiveData<ApiResponse<R,E>> {

    val delegate =  TaltelinCallAdapter<R,E>(call = call, retrofit = retrofit, errorType = errorType, annotations = annotations)

    return object: LiveData<ApiResponse<R,E>>(){
      // compareAndSet lets only the first onActive enqueue the call, so a later activation
      // receives the last posted value instead of a new request.
      var started = AtomicBoolean(false)
      override fun onActive() {
        super.onActive()
        if(started.compareAndSet(false,true)){
          delegate.enqueue(object : Callback<R, E> {
            override fun onResponse(response: Response<R, E>) {
              // postValue may be called from any thread, so the thread the callback runs on does
              // not matter.
              postValue(ApiResponse<R,E>(response = response))
            }
            override fun onFailure(e: IOException) {
              postValue(ApiResponse<R, E>(exception = e))
            }
          })
        }
      }
    }
  }
}
