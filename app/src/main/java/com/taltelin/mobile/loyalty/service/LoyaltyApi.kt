/*
 * Declares three Retrofit POST endpoints that change a shopper's loyalty identifiers for a banner,
 * which is passed as a path segment. Each method sends its request object as the body and returns
 * the app's Call type, which pairs a success response with a typed error body. The virtual-card
 * endpoint reads errors as DetailErrorResponse, and the other two use
 * CustomerProfileErrorResponse.
 */
package com.taltelin.mobile.loyalty.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.loyalty.domain.UpdateAlternateIdsBody
import com.taltelin.mobile.loyalty.domain.UpdateAlternateIdsResponse
import com.taltelin.mobile.loyalty.domain.UpdatePhysicalShopperCardRequest
import com.taltelin.mobile.loyalty.domain.UpdateShopperCardResponse
import com.taltelin.mobile.loyalty.domain.UpdateVirtualCardRequest
import com.taltelin.mobile.loyalty.domain.UpdateVirtualCardResponse
import com.taltelin.mobile.util.app.CustomerProfileErrorResponse
import com.taltelin.mobile.util.app.DetailErrorResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface LoyaltyApi {
    /**
     * The banner argument fills {banner}, so each banner posts to its own URL, and the fixed
     * header is sent on every call.
     */
    @POST("/mobilerewards/api/v1/shopper-card/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun updateShoppersCard(
        @Path("banner") banner: String,
        @Body body: UpdatePhysicalShopperCardRequest
    ): Call<UpdateShopperCardResponse, CustomerProfileErrorResponse>

    @POST("/mobilerewards/api/v1/alternate-id/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun updateAltId(
        @Path("banner") banner: String,
        @Body body: UpdateAlternateIdsBody
    ): Call<UpdateAlternateIdsResponse, CustomerProfileErrorResponse>

    /**
     * Failures here come back in a different error shape from the two methods above, so callers
     * must handle DetailErrorResponse.
     */
    @POST("/mobilerewards/api/v1/virtual-card/{banner}")
    @Headers("X-ApplicationAuthorizationToken: Rewards")
    fun createVirtualCard(
        @Path("banner") banner: String,
        @Body body: UpdateVirtualCardRequest
    ): Call<UpdateVirtualCardResponse, DetailErrorResponse>
}
