/*
 * Declares two Retrofit POST endpoints, pickup check-in and on-my-way, each sending a request body
 * and returning a Call with no success payload and BaseDetailErrorResponse as its error type.
 */
package com.taltelin.mobile.checkin.network

import com.taltelin.mobile.checkin.model.CheckInRequest
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.BaseDetailErrorResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * API for the check in service
 */
interface CheckInApi {

    /**
     * Fixed header attached to every request sent to this endpoint.
     */
    @Headers("X-ApplicationAuthorizationToken: YOUR_APPLICATION_AUTHORIZATION_TOKEN")
    @POST("mobileatlas/v1/checkin/v1/pickup")
    fun checkIn(
        @Body body: CheckInRequest
    ): Call<Unit, BaseDetailErrorResponse>

    @Headers("X-ApplicationAuthorizationToken: YOUR_APPLICATION_AUTHORIZATION_TOKEN")
    @POST("mobileatlas/v1/checkin/v1/onmyway")
    fun onMyWay(@Body body: OnMyWayRequest): Call<Unit, BaseDetailErrorResponse>
}
