/*
 * Adds the tip-and-rate view model to the view-model map and builds the Retrofit TipRateApi. The
 * API provider starts from the Moshi Retrofit instance. When the configuration asks for mock
 * calls, it swaps in an OkHttp client whose only interceptor serves responses from two asset
 * paths. Otherwise it uses the shared Retrofit unchanged.
 */
package com.taltelin.mobile.tiprate.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.ProvideMockResponseInterceptor
import com.taltelin.mobile.mockdata.getShouldUseMockCalls
import com.taltelin.mobile.tiprate.TipRateViewModel
import com.taltelin.mobile.tiprate.network.TipRateApi
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
abstract class TipRateModule {

    /**
     * Puts TipRateViewModel into the ViewModel multibinding map under its class key, so a factory
     * that reads that map can create it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TipRateViewModel::class)
    abstract fun bindTipRateViewModel(viewModel: TipRateViewModel): ViewModel

    companion object {
        @Provides
        fun provideTipRateApi(
            @Named("MOSHI_RETROFIT") retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): TipRateApi {
            return retrofit.run {
                if (config.getShouldUseMockCalls()) {
                    val mockInterceptor =
                        ProvideMockResponseInterceptor(
                            config,
                            context,
                            "mock-data/data-repath/tip-rate.json",
                            "mock-data/alternate-response-codes/tip-rate.json"
                        )
                    // The client comes from a fresh builder, and newBuilder().client replaces the
                    // whole client. In mock mode, none of the shared client's interceptors or
                    // timeouts carry over.
                    val httpClient = OkHttpClient.Builder()
                        .addInterceptor(mockInterceptor)
                        .build()
                    newBuilder().client(httpClient).build()
                } else {
                    retrofit
                }
            }
                .create(TipRateApi::class.java)
        }
    }
}
