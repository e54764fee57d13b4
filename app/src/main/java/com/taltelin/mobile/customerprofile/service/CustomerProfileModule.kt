package com.taltelin.mobile.customerprofile.service

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Dagger module for the customer profile API service
 */
@Module
class CustomerProfileModule {
    /**
     * Returns the Retrofit service for making network calls for customer profile info.
     */
    @Provides
    fun provideCustomerProfileApi(retrofit: Retrofit): CustomerProfileApi {
        // Unscoped, so every injection gets a new proxy built from the given Retrofit.
        return retrofit.create(CustomerProfileApi::class.java)
    }
}
