package com.taltelin.mobile.pharmacy.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Runs a pharmacy call off the main thread: the body, or an exception for a failed answer.
 */
suspend fun <T> Call<T>.awaitPharmacy(): T? = withContext(Dispatchers.IO) {
    val response = execute()
    if (!response.isSuccessful) {
        throw IllegalStateException("pharmacy call failed: ${response.code()} ${response.message()}")
    }
    response.body()
}
