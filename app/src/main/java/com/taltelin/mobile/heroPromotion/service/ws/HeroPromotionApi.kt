package com.taltelin.mobile.heroPromotion.service.ws

import com.taltelin.mobile.http.Call
import com.taltelin.mobile.promotion.domain.PromotionImage
import com.taltelin.mobile.util.app.ErrorResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The hero promotions of a banner, with images for a phone or a tablet.
 */
interface HeroPromotionApi {

    @Headers("Authorization: No-Authorization", "X-ApplicationAuthorizationToken: Promotions")
    @GET("/mobilepromotions/api/v1/hero-promotions")
    fun getHeroPromotions(
        @Query("banner") banner: String,
        @Query("formFactor") formFactor: String
    ): Call<List<PromotionImage>, ErrorResponse>
}
