package com.taltelin.mobile.productrecommendations.servicemaanger

import com.google.gson.annotations.Expose
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.util.app.DetailErrorResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The product recommendations microservice.
 */
interface RecommendationsEndPoint {

    /**
     * Products the customer may have forgotten, for each cart sent.
     */
    @Headers("X-ApplicationAuthorizationToken: mobileatlas")
    @POST("/mobileatlas/v1/product-recommendations/did-you-forget")
    fun didYouForget(@Body request: RecommendationRequest): Call<RecommendationsResponse, DetailErrorResponse>
}

/**
 * The answer of the recommendations service.
 */
data class RecommendationsResponse(@Expose val data: RecommendationsData?)

data class RecommendationsData(@Expose val didYouForget: DidYouForgetRecommendations?)

data class DidYouForgetRecommendations(@Expose val carts: List<RecommendationCartResponse>?)
