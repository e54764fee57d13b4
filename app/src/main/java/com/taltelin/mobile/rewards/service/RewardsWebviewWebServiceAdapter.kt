/*
 * Wraps RewardsApi so that callers get an Either instead of a thrown network error. Each public
 * method builds a Call and runs it synchronously through execute. The suspend variant moves that
 * blocking run onto the IO dispatcher.
 */
package com.taltelin.mobile.rewards.service

import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramSummary
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction
import com.taltelin.mobile.util.Either
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Reads the customer's rewards programs and transactions; a failed call gives the exception on the
 * left.
 */
class RewardsWebviewWebServiceAdapter @Inject constructor(private val rewardsApi: RewardsApi) {

    /**
     * Blocking; call it off the main thread.
     */
    fun getRewardsProgramSummaries(bannerKey: String): Either<Exception, List<RewardsProgramSummary>> =
        execute(rewardsApi.getRewardsProgramSummaries(bannerKey))

    /**
     * Moves the blocking call onto Dispatchers.IO, so it may be called from a coroutine on the
     * main thread.
     */
    suspend fun getRewardsProgramSummariesSuspend(bannerKey: String): Either<Exception, List<RewardsProgramSummary>> =
        withContext(Dispatchers.IO) { getRewardsProgramSummaries(bannerKey) }

    /**
     * Blocking; call it off the main thread.
     */
    fun getRewardsProgramTransactions(
        bannerKey: String,
        programNumber: String
    ): Either<Exception, List<RewardsProgramTransaction>> =
        execute(rewardsApi.getRewardsProgramTransactions(bannerKey, programNumber))

    /**
     * Success needs both a successful status and a non-null body. For example, a 200 with an empty
     * body still becomes a Left.
     */
    private fun <T> execute(call: Call<List<T>>): Either<Exception, List<T>> = try {
        val response = call.execute()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Either.ofRight(body)
        } else {
            // A 404 becomes Left(IOException("HTTP 404")), so HTTP errors and network failures
            // reach callers as the same exception type.
            Either.ofLeft(IOException("HTTP ${response.code()}"))
        }
    } catch (exception: IOException) {
        // Only IOException is caught, such as a timeout or lost connection; other exceptions from
        // execute or body conversion propagate to the caller.
        Either.ofLeft(exception)
    }
}
