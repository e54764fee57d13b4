/*
 * Dagger module that builds the CheckoutService API implementation from the Retrofit instance the
 * graph supplies.
 */
package com.taltelin.mobile.checkout.config

import com.taltelin.mobile.checkout.CheckoutService

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
object CheckoutServiceAPIModule {
    @Provides
    fun provide(retrofit: Retrofit): CheckoutService {
        return retrofit.create(CheckoutService::class.java)
    }
}
