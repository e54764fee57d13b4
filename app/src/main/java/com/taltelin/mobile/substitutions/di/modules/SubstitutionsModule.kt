/*
 * Dagger wiring for the substitutions flow: it binds SubstitutionsViewModel into the multibound
 * ViewModel map, generates injectors for six fragments and provides SubstitutionsApi. The API is
 * created from the Retrofit qualified as MOSHI_RETROFIT. When the configuration asks for mock
 * calls, it is created instead from a copy whose HTTP client routes requests through a
 * mock-response interceptor.
 */
package com.taltelin.mobile.substitutions.di.modules

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.getShouldUseMockCalls
import com.taltelin.mobile.mockdata.jsonmanipulators.ZonedDateTimeManipulator
import com.taltelin.mobile.substitutions.fragments.SubstitutionsActionFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsCompletedFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsConfirmationFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsGetOrderErrorFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsIntroFragment
import com.taltelin.mobile.substitutions.fragments.SubstitutionsSubmissionErrorDialogFragment
import com.taltelin.mobile.substitutions.network.ProvideMockSubstitutionsResponseInterceptor
import com.taltelin.mobile.substitutions.network.SubstitutionsApi
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import javax.inject.Named

import okhttp3.OkHttpClient

import retrofit2.Retrofit

@Module
internal abstract class SubstitutionsModule {

    /**
     * Puts the view model into the map keyed by its class, so a factory reading that map can
     * create it. Dagger builds the instance through its injectable constructor.
     */
    @Binds
    @ViewModelKey(SubstitutionsViewModel::class)
    @IntoMap
    abstract fun bindSubstitutionsViewModel(
        substitutionsViewModel: SubstitutionsViewModel
    ): ViewModel

    /**
     * Each ContributesAndroidInjector method makes Dagger generate a subcomponent that injects
     * that fragment, and FragmentScope bindings are shared within that subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSubstitutionsIntroFragment(): SubstitutionsIntroFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSubstitutionsActionFragment(): SubstitutionsActionFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSubstitutionsConfirmationFragment(): SubstitutionsConfirmationFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSubstitutionsGetOrderErrorFragment(): SubstitutionsGetOrderErrorFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSubstitutionsCompletedFragment(): SubstitutionsCompletedFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeSubstitutionsSubmissionErrorDialogFragment(): SubstitutionsSubmissionErrorDialogFragment

    companion object {

        /**
         * This method has no scope, so each injection creates a new API proxy.
         */
        @Provides
        fun provideSubstitutionsApi(
            @Named("MOSHI_RETROFIT") retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): SubstitutionsApi {
            val mockRetrofit = when {
                // The interceptor receives the config, the context, two mock-data file paths and a
                // list holding ZonedDateTimeManipulator.
                config.getShouldUseMockCalls() -> {
                    val interceptor =
                        ProvideMockSubstitutionsResponseInterceptor(
                            config = config,
                            context = context,
                            repathFilePath = "mock-data/data-repath/substitutions.json",
                            alternateResponseCodesFilePath = "mock-data/alternate-response-codes/substitutions.json",
                            listOf(ZonedDateTimeManipulator)
                        )
                    // The mock client comes from a fresh builder, so the mock interceptor is the
                    // only interceptor added to it.
                    val mockClient = OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build()
                    // newBuilder keeps the named Retrofit's base URL and converters and swaps only
                    // the client, leaving the injected instance unchanged.
                    retrofit.newBuilder().client(mockClient).build()
                }
                else -> {
                    // Without mock calls, the injected Retrofit is used as it is.
                    retrofit
                }
            }
            // create returns a proxy implementing SubstitutionsApi on whichever Retrofit was
            // chosen above.
            return mockRetrofit.create(SubstitutionsApi::class.java)
        }
    }
}
