/*
 * Retrofit interface over three areas reached with relative paths on one base URL: checkout
 * orders, the delivery-partner account with the banner in the path, and the in-store point of
 * sale. Each call returns the app's Call type, which carries both a success body type and an error
 * body type. Order create and update share the V5 error shape, while release and the point-of-sale
 * calls use BaseDetailErrorResponse.
 */
package com.taltelin.mobile.checkout

import com.taltelin.mobile.checkout.create_order.CreateOrderErrorResponseV5
import com.taltelin.mobile.checkout.createorder.CreateOrderRequest
import com.taltelin.mobile.checkout.createorder.CreateOrderResponse
import com.taltelin.mobile.checkout.domain.InstacartAccessTokenResponse
import com.taltelin.mobile.checkout.domain.InstacartConfirmationCodeRequest
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceRequest
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceResponse
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCORequest
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCOResponse
import com.taltelin.mobile.checkout.release_order.ReleaseOrderRequest
import com.taltelin.mobile.checkout.release_order.ReleaseOrderResponseV6
import com.taltelin.mobile.checkout.updateorder.ApplyPromoRequest
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The order service: draft orders, promo codes, release (placing) of an order, the delivery
 * partner account and the in-store (scan, bag, go) point of sale.
 */
interface CheckoutService {

    /**
     * Its response and error types match applyPromoCode, so a promo change yields the same order
     * shape as the draft itself.
     */
    @POST("mobilecheckout/api/v6/order/create")
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    fun createDraftOrderV6(@Body request: CreateOrderRequest): Call<CreateOrderResponse, CreateOrderErrorResponseV5>

    /** Adds or removes a promo code of a draft order; answers with the updated order. */
    @POST("mobilecheckout/api/v6/order/update")
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    fun applyPromoCode(@Body request: ApplyPromoRequest): Call<CreateOrderResponse, CreateOrderErrorResponseV5>

    @POST("mobilecheckout/api/v6/order/release")
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    fun releaseOrderV6(@Body request: ReleaseOrderRequest): Call<ReleaseOrderResponseV6, BaseDetailErrorResponse>

    /**
     * The account calls send no X-ApplicationAuthorizationToken header, unlike the checkout calls.
     * The banner fills the path segment.
     */
    @GET("mobileinstacart/api/v1/{banner}/account")
    fun getInstacartExistingAccount(@Path("banner") banner: String): Call<InstacartAccessTokenResponse, ErrorResponse>

    @POST("mobileinstacart/api/v1/{banner}/account")
    fun createInstacartAccount(@Path("banner") banner: String): Call<InstacartAccessTokenResponse, ErrorResponse>

    @POST("mobileinstacart/api/v1/{banner}/account/confirmation/verify")
    fun verifyInstacartCode(
        @Path("banner") banner: String,
        @Body request: InstacartConfirmationCodeRequest
    ): Call<InstacartAccessTokenResponse, ErrorResponse>

    /**
     * With a Void body, the caller learns only whether the call succeeded or gets the error body.
     */
    @POST("mobileinstacart/api/v1/{banner}/account/confirmation/resend")
    fun requestNewInstacartCode(@Path("banner") banner: String): Call<Void, ErrorResponse>

    /**
     * The point-of-sale calls use version v1 of the checkout API while the order calls use v6, and
     * both report errors as BaseDetailErrorResponse, like release.
     */
    @POST("mobilecheckout/api/v1/pos/final-price")
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    fun posFinalPrice(@Body request: InstorePosFinalPriceRequest): Call<InstorePosFinalPriceResponse, BaseDetailErrorResponse>

    @POST("mobilecheckout/api/v1/pos/transfer-sco")
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    fun posTransferToSCO(@Body request: InstorePosTransferSCORequest): Call<InstorePosTransferSCOResponse, BaseDetailErrorResponse>
}
