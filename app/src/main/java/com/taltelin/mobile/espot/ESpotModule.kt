/*
 * Supplies ESpotApi to Dagger by creating it from the injected Retrofit instance.
 */
package com.taltelin.mobile.espot

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ESpotModule {

    @Provides
    fun provideEspotApi(retrofit: Retrofit): ESpotApi = retrofit.create(ESpotApi::class.java)
}
