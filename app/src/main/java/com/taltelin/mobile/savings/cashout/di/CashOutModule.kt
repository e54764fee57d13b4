package com.taltelin.mobile.savings.cashout.di

import com.taltelin.mobile.savings.cashout.api.CashOutRedemptionApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The cash out module.
 */
@Module
class CashOutModule {

    /**
     * Provides the retrofit action for the service.
     */
    @Provides
    fun provideCashOutApi(retrofit: Retrofit): CashOutRedemptionApi {
        // Retrofit builds the CashOutRedemptionApi implementation from the interface's
        // annotations, using the injected instance's base URL and converters.
        return retrofit.create(CashOutRedemptionApi::class.java)
    }
}
