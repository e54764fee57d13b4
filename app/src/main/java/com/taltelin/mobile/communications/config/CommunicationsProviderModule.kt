/*
 * Supplies the communications API to the Dagger graph, built from whatever Retrofit instance the
 * graph already provides.
 */
package com.taltelin.mobile.communications.config

import com.taltelin.mobile.communications.service.MobileCommunicationsApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class CommunicationsProviderModule {
    @Provides
    fun provideCommunicationsApi(retrofit: Retrofit): MobileCommunicationsApi {
        // Retrofit generates the interface implementation at runtime.
        return retrofit.create(MobileCommunicationsApi::class.java)
    }
}
