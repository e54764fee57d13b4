/*
 * Declares the rewards service's two GET calls as Retrofit Calls that the caller must execute or
 * enqueue. Each call sends a fixed application authorization header and fills its path from the
 * banner key.
 */
package com.taltelin.mobile.rewards.service

import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramSummary
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Retrofit interface of the rewards service: the customer's programs and their transactions.
 */
interface RewardsApi {

    /**
     * The banner fills the {banner} path segment of the programs list.
     */
    @GET("/mobilerewards/api/v1/programs/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun getRewardsProgramSummaries(@Path("banner") banner: String): Call<List<RewardsProgramSummary>>

    /**
     * Both segments are required; the transactions belong to one program of that banner.
     */
    @GET("/mobilerewards/api/v1/programs/{banner}/{programNumber}/transactions")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun getRewardsProgramTransactions(
        @Path("banner") banner: String,
        @Path("programNumber") programNumber: String
    ): Call<List<RewardsProgramTransaction>>
}
