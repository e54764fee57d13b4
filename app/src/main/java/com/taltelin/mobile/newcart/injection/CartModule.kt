package com.taltelin.mobile.newcart.injection

import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationsEndPoint
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The cart service endpoint, for the screens and services that read or sync the basket.
 */
@Module
object CartModule {
    @Provides
    fun provideCartRetrofitEndPoint(retrofit: Retrofit): CartRetrofitEndPoint =
        retrofit.create(CartRetrofitEndPoint::class.java)

    /** The recommendations service of the cart's "did you forget" items. */
    @Provides
    fun provideRecommendationsEndPoint(retrofit: Retrofit): RecommendationsEndPoint =
        retrofit.create(RecommendationsEndPoint::class.java)
}
