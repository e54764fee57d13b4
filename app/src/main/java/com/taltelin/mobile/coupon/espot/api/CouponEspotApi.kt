/*
 * Declares the Retrofit GET for coupon espots. All six filters are sent as query parameters, and
 * the call yields the response contract or an ErrorResponse.
 */
package com.taltelin.mobile.coupon.espot.api

import com.taltelin.mobile.coupon.espot.api.model.CouponEspotResponseContract
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The sponsored placements (espots) of the coupon lists.
 */
interface CouponEspotApi {

    /**
     * Every request carries this fixed header. The leading slash resolves the path against the
     * base URL's host, dropping any base path.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @GET("/mobilecoupons/api/v1/coupons/espots")
    fun getEspots(
        @Query("displayLocation") displayLocation: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("signalSource") signalSource: String,
        @Query("filterTarget") filterTarget: String,
        @Query("croppingType") croppingType: String
    ): Call<CouponEspotResponseContract, ErrorResponse>
}
