package com.taltelin.mobile.components.extensions

import com.taltelin.mobile.http.error.NetworkFailureException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response
import java.net.HttpURLConnection.HTTP_UNAVAILABLE

/**
 * Extension method on Retrofit [Call] object to execute our blocking network tasks in the
 * [Dispatchers.IO]. To retry exactly once for [HTTP_UNAVAILABLE] errors, the network call is invoked
 * again, if [hasRetriedOnce] is set to false originally.
 *
 * @param hasRetriedOnce flag which tells whether to retry or not for HTTP_UNAVAILABLE errors
 * @param handleError lambda function to handle network errors
 * @return the expected data instance [T]; [NetworkFailureException] on null data
 * @exception any exception thrown while executing the call is rethrown
 */
suspend fun <T> Call<T>.callWithRetry(
    handleError: (Response<T>) -> Unit,
    hasRetriedOnce: Boolean = false
): T = withContext(Dispatchers.IO) {
    // runCatching followed by getOrThrow rethrows any failure from execute() unchanged, so
    // exceptions are not wrapped.
    runCatching {
        execute()
    }.getOrThrow().let { response ->
        if (response.isSuccessful) {
            response.body()?.let {
                return@withContext it
            }
        } else if (response.code() == HTTP_UNAVAILABLE && !hasRetriedOnce) {
            // A Retrofit Call can be executed only once, so the retry runs on a clone; passing
            // true caps it at one extra attempt.
            return@withContext clone().callWithRetry(handleError, hasRetriedOnce = true)
        }
        // Reached for failed responses, repeated 503s and 2xx responses with a null body, so
        // handleError must accept a successful response too.
        handleError(response)
    }
    // Always thrown after handleError returns, so any path without a body ends here.
    throw NetworkFailureException("Network call failed")
}
