package com.taltelin.mobile.tiprate.network

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.tiprate.model.GetOrderErrorDTO
import com.taltelin.mobile.tiprate.model.TipRateOrder
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The delivery tip service.
 */
interface TipRateApi {

    /** The delivered order [orderId] (the id of the tip link) with its total and items. */
    @GET("mobiledeliveryservices/api/v1/order/{orderId}")
    fun getOrder(@Path("orderId") orderId: String): Call<TipRateOrder, GetOrderErrorDTO>
}
