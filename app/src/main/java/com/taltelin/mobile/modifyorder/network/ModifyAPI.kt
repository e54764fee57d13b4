package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.cart.domain.CartSyncResponse
import com.taltelin.mobile.cart.domain.ModifyOrderSyncRequest
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyConfirmResponseDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseErrorDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseResponseDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyRequestDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyStartRequestDTO
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import com.taltelin.mobile.util.app.ErrorResponse

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API contract for modifying orders.
 */
interface ModifyAPI {
    /**
     *  Syncs the modified basket with mobilecart.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCart")
    @POST("/mobilecart/api/v3/basketSync")
    fun syncModifiedBasket(
        @Body
        modifyOrderSyncRequest: ModifyOrderSyncRequest
    ): Call<CartSyncResponse, ErrorResponse>

    /**
     * Starts a modification to the selected order.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    @POST("mobilecheckout/api/v1/order/{subOrderId}/modification/start")
    fun start(
        @Path("subOrderId")
        subOrderId: String,
        @Body
        body: ModifyStartRequestDTO,
        @HeaderMap
        headers: Map<String, String>
    ): Call<CartSyncResponse, BaseDetailErrorResponse>

    /**
     * Used to release a pending order modification.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    @POST("mobilecheckout/api/v1/order/{subOrderId}/modification/release")
    fun releaseModification(
        @Path("subOrderId")
        subOrderId: String,
        @Body
        request: ModifyRequestDTO,
        @HeaderMap
        headers: Map<String, String>
    ): Call<ModifyReleaseResponseDTO, ModifyReleaseErrorDTO>

    /**
     * Used to confirm a pending order modification.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    @POST("mobilecheckout/api/v2/order/{subOrderId}/modification/confirm")
    fun confirmV2(
        @Path("subOrderId")
        subOrderId: String,
        @Body
        request: ModifyRequestDTO,
        @HeaderMap
        headers: Map<String, String>
    ): Call<ModifyConfirmResponseDTO, ModifyReleaseErrorDTO>

    /**
     * Used to cancel an order modification.
     */
    @Headers("X-ApplicationAuthorizationToken: MobileCheckout")
    @POST("/mobilecheckout/api/v1/order/{subOrderId}/modification/cancel")
    fun cancel(
        @Path("subOrderId")
        subOrderId: String
    ): Call<Void, ErrorResponse>
}
