/*
 * Declares a Retrofit GET endpoint for the savings balance, sending fixed headers on every call
 * and a filter.type query; both type arguments of the returned Call are
 * SavingsBalanceResponseContract.
 */
package com.taltelin.mobile.savings.balance.api

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.savings.balance.api.model.SavingsBalanceResponseContract
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Savings balance feature api.
 */
interface SavingsBalanceApi {

    /**
     * Retrieve the user's savings balance.
     */
    @Headers("Authorization: No-Authorization", "X-ApplicationAuthorizationToken: MobileCoupons")
    @GET("/mobilecoupons/api/v1/savings/balance")
    fun getSavingsBalance(
        @Query("filter.type") type: String
    ): Call<SavingsBalanceResponseContract, SavingsBalanceResponseContract>

    /**
     * Holds a value for the filter.type query, to pass as the type argument of getSavingsBalance.
     */
    companion object {
        /**
         * Retrieves a cash back balance.
         */
        const val BALANCE_TYPE_CASH_BACK = "cash_back"
    }
}
