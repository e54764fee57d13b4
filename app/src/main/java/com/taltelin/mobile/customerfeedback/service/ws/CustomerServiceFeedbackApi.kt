/*
 * A Retrofit POST that sends a CustomerService as the body under the banner's path, with a fixed
 * header and no body on success.
 */
package com.taltelin.mobile.customerfeedback.service.ws

import com.taltelin.mobile.customerfeedback.domain.CustomerService
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Sends customer service requests.
 */
interface CustomerServiceFeedbackApi {

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host, dropping any
     * path the base URL has.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCustomerFeedback")
    @POST("/mobilecustomerfeedback/api/v1/{banner}/customer-service")
    fun sendCustomerService(
        @Path("banner") banner: String,
        @Body customerService: CustomerService
    ): Call<Void, ErrorResponse>
}
