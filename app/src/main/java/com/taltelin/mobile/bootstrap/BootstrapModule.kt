/*
 * Supplies the bootstrap API client by letting the shared Retrofit instance generate a
 * BootstrapService implementation.
 */
package com.taltelin.mobile.bootstrap

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class BootstrapModule {

    @Provides
    fun provideBootstrapService(retrofit: Retrofit): BootstrapService {
        return retrofit.create(BootstrapService::class.java)
    }
}
