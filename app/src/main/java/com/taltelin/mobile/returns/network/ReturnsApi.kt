/*
 * Declares the Retrofit endpoint that posts one order's start-return request and returns a call
 * wrapping the parsed response body.
 */
package com.taltelin.mobile.returns.network

import com.taltelin.mobile.returns.network.model.StartReturnResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API contract for Returns services
 */
interface ReturnsApi {
    /**
     * OrderId fills the path segment; the body is sent as given, so callers must serialize it and
     * set its media type.
     */
    @POST("mobileatlas/v1/returns/start-return/{OrderId}")
    @Headers("X-ApplicationAuthorizationToken: YOUR_APPLICATION_AUTHORIZATION_TOKEN")
    fun submitReturn(
        @Path("OrderId") orderId: String,
        @Body body: RequestBody
    ): Call<StartReturnResponse.ResponseBody>
}
