/*
 * Declares the HTTP call that redeems cash back. It is a PUT that sends the amount, account type
 * and optional PayPal id as query parameters, along with a fixed header. It returns a Call typed
 * with the success contract and ErrorResponse.
 */
package com.taltelin.mobile.savings.cashout.api

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.savings.cashout.api.model.CashOutRedemptionContract
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * API interface to redeem Cash Back.
 */
interface CashOutRedemptionApi {

    /**
     * Values for the accountType query parameter.
     */
    companion object {
        const val ACCOUNT_TYPE_SHOPPER_CARD = "SHOPPER_CARD"
        const val ACCOUNT_TYPE_PAYPAL = "PAYPAL"
    }

    /**
     * Redeems Cash Back on the server.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @PUT("/mobilecoupons/api/v1/savings/cashback-redemptions")
    fun redeemCashBack(
        @Query("amount") amount: String,
        @Query("accountType") accountType: String,
        @Query("paypalId") paypalId: String?
    ): Call<CashOutRedemptionContract, ErrorResponse>
}
