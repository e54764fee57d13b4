package com.taltelin.mobile.home.pendingorderreminder.service

import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The order history service's earliest pending order. It answers 200 with the order, or 204 when
 * the customer has no pending order.
 */
interface PendingOrderReminderApi {

    @Headers(
        "X-ApplicationAuthorizationToken: MobileOrderHistory",
        "AkamaiBotmanHeaderRequired: true"
    )
    @GET("/mobileorderhistory/api/v1/pending-order")
    fun getEarliestPendingOrder(
        @Query("fulfillmentTypes") fulfillmentTypes: List<String>
    ): Call<OrderSummary>
}
