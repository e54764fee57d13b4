/*
 * Declares one Retrofit GET call for the coupon browse categories. It returns the app's own Call
 * type, which carries a typed error body.
 */
package com.taltelin.mobile.coupon.browse.api

import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryResponseContract
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * The coupon browse categories and the coupons in each.
 */
interface BrowseCategoryApi {

    /**
     * Sends this fixed application authorization header with every request of this call.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @GET("/mobilecoupons/api/v1/coupons/browse-categories")
    fun getBrowseCategories(): Call<BrowseCategoryResponseContract, ErrorResponse>
}
