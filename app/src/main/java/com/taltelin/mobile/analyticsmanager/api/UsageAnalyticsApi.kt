package com.taltelin.mobile.analyticsmanager.api

import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The usage analytics service, which takes the stored usage analytics events.
 */
interface UsageAnalyticsApi {

    /**
     * Sends a batch of events, each the JSON document it was stored as.
     */
    @Headers("X-ApplicationAuthorizationToken: UsageAnalytics")
    @POST("/usageanalytics/api/v1/events")
    fun sendEvents(@Body events: List<@JvmSuppressWildcards JsonElement>): Call<ResponseBody>
}
