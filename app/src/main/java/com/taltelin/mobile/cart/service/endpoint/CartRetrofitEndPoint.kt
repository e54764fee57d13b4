package com.taltelin.mobile.cart.service.endpoint

import com.taltelin.mobile.cart.domain.CartSyncRequest
import com.taltelin.mobile.cart.domain.CartSyncResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The cart service: the customer's basket, and the sync of the changes made on the device.
 */
interface CartRetrofitEndPoint {

    @GET("mobilecart/api/v3/basket")
    @Headers("X-ApplicationAuthorizationToken: MobileCart")
    fun basket(): Call<CartSyncResponse, ErrorResponse>

    /** Applies the changes and answers with the basket as it now is. */
    @POST("mobilecart/api/v3/basketSync")
    @Headers("X-ApplicationAuthorizationToken: MobileCart")
    fun syncBasket(@Body request: CartSyncRequest): Call<CartSyncResponse, ErrorResponse>
}
