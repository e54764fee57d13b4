/*
 * Exposes the hero promotion API to dependency injection by letting Retrofit build its
 * implementation.
 */
package com.taltelin.mobile.heroPromotion.service.ws

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class HeroPromotionApiModule {

    @Provides
    fun provideApi(retrofit: Retrofit): HeroPromotionApi {
        return retrofit.create(HeroPromotionApi::class.java)
    }
}
