package com.taltelin.mobile.returns.di

import com.taltelin.mobile.returns.network.ReturnsApi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * Returns network module.
 */
@Module
internal object ReturnsNetworkModule {

    /**
     * Provides an instance of [ReturnsApi].
     *
     * @param retrofit The [Retrofit] instance used to connect to the Returns API.
     * @return The [ReturnsApi] instance
     */
    @Provides
    fun providesReturnsApi(retrofit: Retrofit): ReturnsApi {
        // Retrofit builds the implementation from the interface annotations. The provider is
        // unscoped, so each injection gets a new instance.
        return retrofit.create(ReturnsApi::class.java)
    }
}
