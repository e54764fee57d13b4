/*
 * Makes the Dagger graph supply SavingsBalanceApi, built by the injected Retrofit from the
 * interface's annotations.
 */
package com.taltelin.mobile.savings.balance.di

import com.taltelin.mobile.savings.balance.api.SavingsBalanceApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Dagger module for the SavingsBalanceApi.
 */
@Module
class SavingsBalanceModule {

    /**
     * Unscoped, so Dagger runs this on each request for the API.
     */
    @Provides
    fun provideSavingsBalanceApi(retrofit: Retrofit): SavingsBalanceApi = retrofit.create(SavingsBalanceApi::class.java)
}
