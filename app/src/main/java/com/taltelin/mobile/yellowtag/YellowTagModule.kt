package com.taltelin.mobile.yellowtag

import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.yellowtag.service.ws.YellowTagApi
import com.taltelin.mobile.yellowtag.service.ws.YellowTagItemsWebServiceAdapter
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The sale (yellow tag) items service, and the product fetcher that reads the store's sale items
 * through it.
 */
@Module
class YellowTagModule {

    @Provides
    fun providesYellowTagApi(retrofit: Retrofit): YellowTagApi = retrofit.create(YellowTagApi::class.java)

    /**
     * Sale items carry their own sponsored (monetized) placements, kept under the YELLOW_TAG
     * feature.
     */
    @Provides
    fun providerEnrichedProductFetcher(productRetriever: YellowTagItemsWebServiceAdapter): EnrichedProductFetcher =
        EnrichedProductFetcher(productRetriever, FEATURE_YELLOW_TAG, true)

    private companion object {
        const val FEATURE_YELLOW_TAG = "YELLOW_TAG"
    }
}
