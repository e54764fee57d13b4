package com.taltelin.mobile.checkout.service.api

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Fulfillment module for dagger di to provide checkout service interfaces
 */
@Module
class FulfillmentModule {
    /**
     * Fulfillment api service.
     *
     * @param retrofit the retrofit instance used to create the service
     * @return an object that adheres to the fulfillment service
     */
    @Provides
    fun provideFulfillmentService(retrofit: Retrofit): FulfillmentService =
        retrofit.create(FulfillmentService::class.java)

    /**
     * Mobile Fulfillment Api.
     *
     * @param retrofit the retrofit instance used to create the api
     * @return an object that adheres to the fulfillment api
     */
    @Provides
    fun provideMobileFulfillmentApi(retrofit: Retrofit): MobileFulfillmentApi =
        retrofit.create(MobileFulfillmentApi::class.java)

    /**
     * Shipping Service Api.
     *
     * @param retrofit the retrofit instance used to create the api
     * @return an object that adheres to the shipping api
     */
    @Provides
    fun provideShippingService(retrofit: Retrofit): ShippingService =
        retrofit.create(ShippingService::class.java)
}
