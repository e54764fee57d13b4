/*
 * Declares two sourcing endpoints as Retrofit POST calls. Both send the MobileSourcing application
 * token header and use ErrorResponse as the error body.
 */
package com.taltelin.mobile.checkout.service.api

import com.taltelin.mobile.checkout.domain.QuotesResponse
import com.taltelin.mobile.checkout.domain.ShippingOptionsRequest
import com.taltelin.mobile.checkout.domain.ShippingQuoteRequest
import com.taltelin.mobile.checkout.domain.SourcingServiceResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Ship-to-home: the shipping options of a cart and the quotes of each vendor.
 */
interface ShippingService {

    /**
     * Posts a ShippingOptionsRequest to the promises path and reads a SourcingServiceResponse.
     */
    @POST("mobilesourcing/api/v1/promises")
    @Headers("X-ApplicationAuthorizationToken: MobileSourcing")
    fun getFeeOptions(@Body request: ShippingOptionsRequest): Call<SourcingServiceResponse, ErrorResponse>

    /**
     * Posts a ShippingQuoteRequest to the quotes path and reads a QuotesResponse.
     */
    @POST("mobilesourcing/api/v1/quotes")
    @Headers("X-ApplicationAuthorizationToken: MobileSourcing")
    fun getShippingOptions(@Body request: ShippingQuoteRequest): Call<QuotesResponse, ErrorResponse>
}
