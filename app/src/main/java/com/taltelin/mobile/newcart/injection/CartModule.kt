package com.taltelin.mobile.newcart.injection

import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint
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
}
