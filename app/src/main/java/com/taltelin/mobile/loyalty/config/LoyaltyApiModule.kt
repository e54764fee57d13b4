/*
 * Provides LoyaltyApi by having the Retrofit instance in the graph generate an implementation of
 * that interface.
 */
package com.taltelin.mobile.loyalty.config

import com.taltelin.mobile.loyalty.service.LoyaltyApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class LoyaltyApiModule {
    @Provides
    fun provideLoyaltyApi(retrofit: Retrofit): LoyaltyApi {
        return retrofit.create(LoyaltyApi::class.java)
    }
}
