package com.taltelin.mobile.digitalcoupons.service.ws

import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponInclusion
import com.taltelin.mobile.digitalcoupons.domain.CouponProgram
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The digital coupon service: the coupons of a banner or of the signed in customer's card, one
 * coupon's details, and clipping coupons to and from the card. Where a coupon id is in the path,
 * the banner (the callers' first argument) goes as a header: Retrofit takes no @Path after a @Query.
 */
@JvmSuppressWildcards
interface CouponService {

    @Headers("Authorization: No-Authorization", "X-ApplicationAuthorizationToken: MobileCoupons")
    @GET("/mobilecoupons/api/v1/coupons")
    fun getAllCoupons(
        @Query("banner") banner: String,
        @Query("inclusions") inclusions: List<CouponInclusion>
    ): Call<CouponProgram, ErrorResponse>

    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @GET("/mobilecoupons/api/v1/coupons/card")
    fun getMyCoupons(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("inclusions") inclusions: List<CouponInclusion>
    ): Call<CouponProgram, ErrorResponse>

    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @GET("/mobilecoupons/api/v1/coupons/{couponId}")
    fun getCouponDetails(
        @Header("X-Banner") banner: String,
        @Path("couponId") couponId: String,
        @Query("inclusions") inclusions: List<CouponInclusion>
    ): Call<Coupon, ErrorResponse>

    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @PUT("/mobilecoupons/api/v1/coupons/card/{couponId}")
    fun addCoupon(
        @Header("X-Banner") banner: String,
        @Path("couponId") couponId: String
    ): Call<Void, ErrorResponse>

    @Headers("X-ApplicationAuthorizationToken: MobileCoupons")
    @DELETE("/mobilecoupons/api/v1/coupons/card/{couponId}")
    fun deleteCoupon(
        @Header("X-Banner") banner: String,
        @Path("couponId") couponId: String
    ): Call<Void, ErrorResponse>
}
