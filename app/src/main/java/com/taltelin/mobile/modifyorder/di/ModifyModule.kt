/*
 * Supplies the modify-order object graph. Two view models are bound into the ViewModel map under
 * their ViewModelKey, and the companion provides network clients and cart helpers. Each
 * Retrofit-based provider calls getShouldUseMockCalls(config). When it is true, the provider
 * rebuilds the injected Retrofit around a new OkHttpClient whose only interceptor serves JSON from
 * mock-data assets; otherwise it uses the injected Retrofit unchanged. The @Named product chain
 * runs ProductCatalogApi, then EnrichedProductWebServiceAdapter, then EnrichedProductFetcher, and
 * the qualifiers keep these separate from other bindings of the same types. Basket bindings are
 * fixed to BasketType.MODIFIABLE.
 */
package com.taltelin.mobile.modifyorder.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.service.CartIntentServiceHelper
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter
import com.taltelin.mobile.commons.service.ProductCatalogApi
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mockdata.getShouldUseMockCalls
import com.taltelin.mobile.mockdata.ProvideMockResponseInterceptor
import com.taltelin.mobile.modifyorder.network.ModifyAPI
import com.taltelin.mobile.modifyorder.network.ModifyProvideMockResponseInterceptor
import com.taltelin.mobile.modifyorder.viewmodels.ModifyDateOfBirthCaptureViewModel
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import com.taltelin.mobile.yellowtag.service.ws.YellowTagApi
import com.taltelin.mobile.yellowtag.service.ws.YellowTagItemsWebServiceAdapter

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import javax.inject.Named

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * A module for modify order providing its view models, APIs and service helpers.
 */
@Module
abstract class ModifyModule {

    /**
     * Binding for [ModifyOrderViewModel]
     */
    @Binds
    @IntoMap
    @ViewModelKey(ModifyOrderViewModel::class)
    abstract fun bindModifyViewModel(viewModel: ModifyOrderViewModel): ViewModel

    /**
     * Binding for [ModifyDateOfBirthCaptureViewModel]
     */
    @Binds
    @IntoMap
    @ViewModelKey(ModifyDateOfBirthCaptureViewModel::class)
    abstract fun bindModifyDateOfBirthCaptureViewModel(modifyDateOfBirthCaptureViewModel: ModifyDateOfBirthCaptureViewModel): ViewModel

    companion object {
        @Provides
        @Named("ModifyOrderProductAdapter")
        fun providesModifyOrderEnrichedProductWebServiceAdapter(
            @Named("ModifyOrderProductCatalogApi") productCatalogApi: ProductCatalogApi
        ): EnrichedProductWebServiceAdapter {
            // The adapter wraps the "ModifyOrderProductCatalogApi" binding rather than an
            // unqualified catalog API. When mocks are on, it reads the modify.json mock data.
            return EnrichedProductWebServiceAdapter(productCatalogApi)
        }

        @Provides
        @Named("ModifyOrderProductCatalogApi")
        fun providesModifyOrderProductCatalogAPI(
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): ProductCatalogApi {
            // This flag is read each time the provider runs. The same check decides the client for
            // the catalog API, ModifyAPI and the yellow-tag adapter.
            val updatedRetrofit = if (getShouldUseMockCalls(config)) {
                val modifyProductInterceptor = ProvideMockResponseInterceptor(
                    config,
                    context,
                    "mock-data/data-repath/modify.json"
                )

                // The builder is a fresh OkHttpClient.Builder, not one derived from the injected
                // client. So none of that client's interceptors or timeouts carry over to the mock
                // client.
                val mockClient = OkHttpClient.Builder().addInterceptor(modifyProductInterceptor).build()

                // Retrofit.newBuilder copies the base URL and converter setup and only swaps the
                // HTTP client. Requests still resolve to the usual paths before the interceptor
                // answers them.
                retrofit.newBuilder().client(mockClient).build()
            } else {
                retrofit
            }

            // Retrofit generates the ProductCatalogApi implementation from the chosen instance.
            // Calls made through it therefore go through the mock client only when the flag was
            // true.
            return updatedRetrofit.create(ProductCatalogApi::class.java)
        }

        @Provides
        @Named("ModifyOrderProductsFetcher")
        fun providesModifyOrderEnrichedProductFetcher(
            @Named("ModifyOrderProductAdapter") adapter: EnrichedProductWebServiceAdapter
        ): EnrichedProductFetcher {
            // Consumers that inject @Named("ModifyOrderProductsFetcher") get a fetcher built on
            // the modify catalog adapter. That adapter is in turn built on the modify catalog API.
            return EnrichedProductFetcher(adapter, "", false)
        }

        /**
         * ModifyAPI is bound without a qualifier. Any injection of ModifyAPI inside these
         * subcomponents resolves here.
         */
        @Provides
        fun provideModifyAPI(
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent

        ): ModifyAPI {
            val updatedRetrofit = if (getShouldUseMockCalls(config)) {
                // This interceptor shares the data-repath modify.json with the catalog API. It
                // also takes an alternate-response-codes file that the catalog provider does not
                // pass.
                val modifyProductInterceptor = ModifyProvideMockResponseInterceptor(
                    config,
                    context,
                    "mock-data/data-repath/modify.json",
                    "mock-data/alternate-response-codes/modify.json"
                )
                val mockClient = OkHttpClient.Builder().addInterceptor(modifyProductInterceptor).build()
                retrofit.newBuilder().client(mockClient).build()
            } else {
                retrofit
            }
            return updatedRetrofit.create(ModifyAPI::class.java)
        }

        /**
         * The provider follows the same mock-or-real pattern, using its own yellowtags.json pair
         * of mock files.
         */
        @Provides
        fun providesYellowTagItemsWebServiceAdapter(
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): YellowTagItemsWebServiceAdapter {
            val updatedRetrofit = if (getShouldUseMockCalls(config)) {
                val mockData = "mock-data/data-repath/yellowtags.json"
                val alternateResponse = "mock-data/alternate-response-codes/yellowtags.json"
                val yellowTagsInterceptor = ProvideMockResponseInterceptor(config, context, mockData, alternateResponse)
                val mockClient = OkHttpClient.Builder().addInterceptor(yellowTagsInterceptor).build()
                retrofit.newBuilder().client(mockClient).build()
            } else {
                retrofit
            }
            // The adapter receives the YellowTagApi proxy, so callers use the adapter rather than
            // the raw API.
            return YellowTagItemsWebServiceAdapter(updatedRetrofit.create(YellowTagApi::class.java))
        }

        /**
         * The helper is built with kontext and BasketType.MODIFIABLE. The qualifier keeps it apart
         * from any CartIntentServiceHelper bound for another basket type.
         */
        @Provides
        @Named("ModifyCartIntentServiceHelper")
        fun providesCartIntentServiceHelper(kontext: TaltelinContext): CartIntentServiceHelper {
            return CartIntentServiceHelper(kontext, BasketType.MODIFIABLE)
        }

        /**
         * This binding is unqualified, so any BasketType injected within these subcomponents is
         * MODIFIABLE.
         */
        @Provides
        fun providesBasketType(): BasketType {
            return BasketType.MODIFIABLE
        }
    }
}
