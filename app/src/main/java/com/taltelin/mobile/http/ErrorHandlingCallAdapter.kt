/*
 * Lets Retrofit build service methods declared as Call<R, E>. For such a return type the factory
 * creates an adapter that wraps each Retrofit call in a TaltelinCallAdapter, which carries the
 * error type and the method's annotations.
 */
package com.taltelin.mobile.http

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.inject.Inject
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts service methods that return [Call]<R, E>: the success body is read as R and the error
 * body of an unsuccessful response as E.
 */
class ErrorHandlingCallAdapter<R, E>(
    private val responseType: Type,
    private val errorType: Type,
    private val annotations: Array<Annotation>,
    private val retrofit: Retrofit
) : CallAdapter<R, Call<R, E>> {

    /**
     * R is the first type argument, and it is the type Retrofit converts the success body to.
     */
    override fun responseType() = responseType

    @Suppress("UNCHECKED_CAST")
    override fun adapt(call: retrofit2.Call<R>): Call<R, E> = TaltelinCallAdapter(
        call = call,
        retrofit = retrofit,
        errorType = errorType,
        annotations = annotations as Array<java.lang.annotation.Annotation>
    )

    class Factory @Inject constructor() : CallAdapter.Factory() {
        override fun get(
            returnType: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): CallAdapter<*, *>? {
            // Returning null lets Retrofit try its other factories for any other return type.
            if (getRawType(returnType) != Call::class.java) {
                return null
            }
            // A Call declared without type arguments fails here with an IllegalStateException.
            check(returnType is ParameterizedType) { "Call must be declared as Call<R, E>" }
            return ErrorHandlingCallAdapter<Any, Any>(
                getParameterUpperBound(0, returnType),
                getParameterUpperBound(1, returnType),
                annotations,
                retrofit
            )
        }
    }
}
