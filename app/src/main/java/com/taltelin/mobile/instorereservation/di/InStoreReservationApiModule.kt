/*
 * Exposes the reservation API to Dagger by having the shared Retrofit instance generate its
 * implementation.
 */
package com.taltelin.mobile.instorereservation.di

import com.taltelin.mobile.instorereservation.service.InStoreReservationApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class InStoreReservationApiModule {

    @Provides
    fun provideInStoreReservationApi(retrofit: Retrofit): InStoreReservationApi =
        retrofit.create(InStoreReservationApi::class.java)
}
