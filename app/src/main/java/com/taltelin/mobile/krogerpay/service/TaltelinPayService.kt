/*
 * Retrofit declaration of the payment-methods lookup that the payments class in this package
 * executes: profileId and cardId fill the URL path, each call carries a fixed authorization-token
 * header, and loyaltyId and inAuthId travel as custom headers.
 */
package com.taltelin.mobile.krogerpay.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface TaltelinPayService {

    /**
     * A null inAuthId makes Retrofit leave that header out.
     */
    @GET("mobilecheckout/api/v1/payments/{profileId}/{cardId}")
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    fun getPaymentMethods(
        @Path("profileId") profileId: String,
        @Path("cardId") cardId: String,
        @Header(HEADER_LOYALTY_ID) loyaltyId: String,
        @Header(HEADER_IN_AUTH_ID) inAuthId: String?
    ): Call<PaymentResponse, BaseDetailErrorResponse>

    companion object {
        // custom headers
        private const val HEADER_LOYALTY_ID = "X-Loyalty-Id"
        private const val HEADER_IN_AUTH_ID = "X-InAuth-Id"
    }
}
