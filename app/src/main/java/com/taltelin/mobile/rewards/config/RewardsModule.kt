/*
 * Supplies the rewards Retrofit service and the preferences store. Neither provider carries a
 * scope, so each injection point gets a fresh instance.
 */
package com.taltelin.mobile.rewards.config

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.rewards.service.RewardsApi
import com.taltelin.mobile.rewards.util.RewardsPreferences
import com.taltelin.mobile.rewards.util.RewardsPreferencesImpl
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Provides the rewards API and the rewards preferences.
 */
@Module
class RewardsModule {

    /**
     * Retrofit builds the implementation from RewardsApi's annotations, using the injected
     * instance's base URL, client and converters.
     */
    @Provides
    fun provideRewardsApi(retrofit: Retrofit): RewardsApi = retrofit.create(RewardsApi::class.java)

    @Provides
    fun provideRewardsPreferences(taltelinContext: TaltelinContext): RewardsPreferences =
        RewardsPreferencesImpl(taltelinContext)
}
