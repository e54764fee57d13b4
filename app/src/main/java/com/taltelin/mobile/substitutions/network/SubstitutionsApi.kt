/*
 * Declares the Retrofit calls that fetch a substitutions order and submit choices for it, both on
 * the same orders path. Each call sends fixed headers and returns a Call that the caller must
 * execute or enqueue.
 */
package com.taltelin.mobile.substitutions.network

import com.taltelin.mobile.substitutions.models.dtos.SubstitutionsOrder
import com.taltelin.mobile.substitutions.models.dtos.SubstitutionsSubmissionResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Handles calls to the Substitutions service APIs [substitutionsGetOrder,
 * substitutionsSubmitOrder].
 */
interface SubstitutionsApi {

    /**
     * Get the SubstitutionsOrder for the order id token
     */
    @Headers(
            "Authorization: Never-Authorization",
            "X-ApplicationAuthorizationToken: Substitutions",
            "content-type: application/json"
    )
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * that the base URL contains.
     */
    @GET("/mobilesubstitution/api/v1/orders/{Token}")
    fun substitutionsGetOrder(
        @Path("Token") token: String
    ): Call<SubstitutionsOrder>

    /**
     * Submit the substitutions for the order
     */
    @Headers(
            "Authorization: Never-Authorization",
            "X-ApplicationAuthorizationToken: Substitutions",
            "content-type: application/json"
    )
    /**
     * The body is a raw RequestBody, so the caller builds and serializes it.
     */
    @POST("/mobilesubstitution/api/v1/orders/{OrderId}")
    fun substitutionsSubmitOrder(
        @Path("OrderId") orderId: String,
        @Body
        body: RequestBody
    ): Call<SubstitutionsSubmissionResponse>
}
