/*
 * Checks whether a service method returns LiveData<ApiResponse<R, E>> and, if so, gives a
 * LiveDataCallAdapter the success type R and the error type E.
 */
package com.taltelin.mobile.http

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.inject.Inject
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts service methods that return LiveData<[ApiResponse]<R, E>> with a [LiveDataCallAdapter].
 */
class LiveDataCallAdapterFactory @Inject constructor() : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Null leaves any other return type to Retrofit's other factories.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        check(returnType is ParameterizedType) { "LiveData must be declared as LiveData<ApiResponse<R, E>>" }
        val observableType = getParameterUpperBound(0, returnType)
        // For example, LiveData<String> fails this check, and so does an ApiResponse without type
        // arguments.
        check(getRawType(observableType) == ApiResponse::class.java && observableType is ParameterizedType) {
            "LiveData must hold an ApiResponse<R, E>"
        }
        // The two type arguments of ApiResponse become the adapter's success and error types.
        @Suppress("UNCHECKED_CAST")
        return LiveDataCallAdapter<Any, Any>(
            getParameterUpperBound(0, observableType),
            getParameterUpperBound(1, observableType),
            annotations as Array<java.lang.annotation.Annotation>,
            retrofit
        )
    }
}
