/*
 * Builds the community rewards Retrofit interface from the Retrofit instance the graph supplies.
 */
package com.taltelin.mobile.communityrewards.config

import com.taltelin.mobile.communityrewards.service.CommunityRewardsApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Provides the community rewards API.
 */
@Module
class CommunityRewardsServiceModule {

    /**
     * Unscoped, so every injection calls retrofit.create again.
     */
    @Provides
    fun provideCommunityRewardsApi(retrofit: Retrofit): CommunityRewardsApi =
        retrofit.create(CommunityRewardsApi::class.java)
}
