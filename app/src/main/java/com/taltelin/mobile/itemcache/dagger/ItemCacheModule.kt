package com.taltelin.mobile.itemcache.dagger

import android.content.Context
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.itemcache.service.ItemCacheRefreshAction
import com.taltelin.mobile.itemcache.service.ws.RecommendedProductWebServiceAdapter
import com.taltelin.mobile.mockdata.shouldUseMockCalls
import com.taltelin.mobile.mockdata.ProvideMockResponseInterceptor
import com.taltelin.mobile.modality.ModalityChangedAction
import commons.service.RecommendedProductsService
import dagger.Binds
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Named
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Module for the ItemCache */
@dagger.Module
public interface ItemCacheModule {
    /**
     * Binds the itemCache refresh action
     *
     * @param itemCacheRefreshAction The [ItemCacheRefreshAction] used when modality changes
     *
     * @return the [ModalityChangedAction] intent for modality changes to fire
     */
    @Binds
    @IntoSet
    public fun bindItemCacheRefreshAction(
        itemCacheRefreshAction: ItemCacheRefreshAction
    ): ModalityChangedAction

    /**
     * Provides a [RecommendedProductWebServiceAdapter] used to fetch recommended products data
     */
    public companion object {
        /**
         * Feature name handed to every fetcher built by this module, together with the
         * include-unverified flag below.
         */
        private const val FEATURE_NAME_KEY: String = "START_MY_CART"
        private const val INCLUDE_UNVERIFIED_ITEMS_KEY: Boolean = true

        private const val MOCK_RESPONSE_DATA_REPATH_FILENAME: String =
            "mock-data/data-repath/recommended-products.json"
        private const val MOCK_RESPONSE_ERROR_REPATH_FILENAME: String =
            "mock-data/alternate-response-codes/recommended-products.json"

        /**
         * Provides recommended product web service adapter
         *
         * @param retrofit The base [Retrofit] instance
         * @param context The application [android.content.Context]
         * @param config The [ConfigurationComponent] for this application
         *
         * @return the [RecommendedProductWebServiceAdapter] for this application
         */
        @Provides
        public fun providesRecommendedItemsWebServiceAdapter(
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): RecommendedProductWebServiceAdapter {
            // Mock calls swap in a client that serves canned responses
            val localRetrofit = if (config.shouldUseMockCalls) {
                // Both mock asset paths go to the interceptor; which file answers a given request
                // is decided inside it.
                val factory = ProvideMockResponseInterceptor(
                    config,
                    context,
                    MOCK_RESPONSE_DATA_REPATH_FILENAME,
                    MOCK_RESPONSE_ERROR_REPATH_FILENAME
                )

                // A brand new client holding only the mock interceptor, so no interceptors,
                // timeouts or other settings of the injected Retrofit's client apply in mock mode.
                val client = OkHttpClient.Builder()
                    .addInterceptor(factory)
                    .build()

                // newBuilder keeps the base URL and converters of the injected Retrofit and swaps
                // only the client; the injected instance stays unchanged for other users.
                retrofit.newBuilder()
                    .client(client)
                    .build()
            } else {
                retrofit
            }

            // This provider has no scope, so each injection creates a new service and adapter.
            val service = localRetrofit.create(RecommendedProductsService::class.java)
            return RecommendedProductWebServiceAdapter(service)
        }

        /**
         * Provides product fetcher to retrieve enriched product data for item upcs
         *
         * @param productRetriever Retrieves product info
         * @param configurationComponent Loads environment specific configs, for example if this
         * application is using real or mock calls.
         *
         * @return A product fetcher for client applications
         */
        @Provides
        @Named("RecommendedProductsFetcher")
        public fun providerEnrichedProductFetcher(
            productRetriever: RecommendedProductWebServiceAdapter,
            configurationComponent: ConfigurationComponent
        ): EnrichedProductFetcher {
            // The configuration component is not passed on; mock or real calls are already settled
            // by the adapter's Retrofit.
            return EnrichedProductFetcher(
                productRetriever,
                FEATURE_NAME_KEY,
                INCLUDE_UNVERIFIED_ITEMS_KEY
            )
        }
    }
}
