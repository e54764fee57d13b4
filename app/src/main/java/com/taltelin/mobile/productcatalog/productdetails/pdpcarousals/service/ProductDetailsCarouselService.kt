package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.service

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.RecommendationsItem
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.RecommendationsType
import com.taltelin.mobile.util.app.DetailErrorResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Product details carousel service
 */
interface ProductDetailsCarouselService {
    /**
     * Fetches product recommendations of the given type.
     *
     * @param banner the banner
     * @param division the division
     * @param store the store
     * @param upc the upc
     * @param recommendationsType the kind of recommendations
     */
    @Headers("X-ApplicationAuthorizationToken: ProductCatalog")
    @GET("/mobileproduct/api/v1/recommendations")
    fun getRecommendedProducts(
        @Query("banner") banner: String,
        @Query("division") division: String,
        @Query("store") store: String,
        @Query("upc") upc: String,
        @Query("recommendationsType") recommendationsType: RecommendationsType
    ): Call<List<RecommendationsItem>, DetailErrorResponse>
}
