package com.taltelin.mobile.storelocator

import com.taltelin.mobile.storelocator.config.StoreLocatorModule
import com.taltelin.mobile.storelocator.service.PreferredStoreApi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * What [StoreRepo] needs: the preferred store API, and the store locator service through
 * [StoreLocatorModule].
 */
@Module(includes = [StoreLocatorModule::class])
class PreferredStoreApiModule {

    @Provides
    fun providePreferredStoreApi(retrofit: Retrofit): PreferredStoreApi =
        retrofit.create(PreferredStoreApi::class.java)
}
