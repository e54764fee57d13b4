/*
 * Supplies WalletService by having the graph's Retrofit build it. The provider is unscoped, so
 * each injection creates a fresh proxy.
 */
package com.taltelin.mobile.checkout.di

import com.taltelin.mobile.checkout.payment.WalletService
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
abstract class WalletServiceModule {
    companion object {
        @Provides
        fun provideWalletApi(
            retrofit: Retrofit
        ): WalletService = retrofit.create(WalletService::class.java)
    }
}
