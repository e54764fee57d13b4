package com.taltelin.mobile.mypurchases.common.di

import com.taltelin.mobile.mypurchases.common.network.MyPurchasesApi
import com.taltelin.mobile.storelocator.config.StoreLocatorModule

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * The order history service, and the store locator its repository looks stores up with.
 */
@Module(includes = [StoreLocatorModule::class])
class MyPurchasesNetworkModule {

    @Provides
    fun provideMyPurchasesApi(retrofit: Retrofit): MyPurchasesApi = retrofit.create(MyPurchasesApi::class.java)
}
