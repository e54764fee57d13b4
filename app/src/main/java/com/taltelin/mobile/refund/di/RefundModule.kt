/*
 * Dagger module for the refund screens. It adds RefundViewModel to the multibound ViewModel map
 * and generates fragment-scoped injectors for the four refund fragments. It also provides
 * ReturnsApi through createMockOrDefault, passing the Retrofit instance, context, configuration
 * and two mock-data asset paths.
 */
package com.taltelin.mobile.refund.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.createMockOrDefault
import com.taltelin.mobile.refund.RefundViewModel
import com.taltelin.mobile.refund.fragments.RefundItemSelectionFragment
import com.taltelin.mobile.refund.fragments.RefundReasonDialogFragment
import com.taltelin.mobile.refund.fragments.RefundReasonSelectionFragment
import com.taltelin.mobile.refund.fragments.RefundResultFragment
import com.taltelin.mobile.returns.network.ReturnsApi
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import retrofit2.Retrofit

/**
 * Dependency injection module for refund package items
 */
@Module
abstract class RefundModule {
    @Binds
    @IntoMap
    @ViewModelKey(RefundViewModel::class)
    abstract fun bindRefundViewModel(viewModel: RefundViewModel): ViewModel

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeRefundItemListFragment(): RefundItemSelectionFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeRefundReasonListFragment(): RefundReasonSelectionFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeRefundReasonSheetFragment(): RefundReasonDialogFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeRefundSummaryFragment(): RefundResultFragment

    companion object {
        /**
         * This binding has no scope, so Dagger calls it again for each injection that requests
         * ReturnsApi.
         */
        @Provides
        fun provideReturnsApi(
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): ReturnsApi =
            retrofit.createMockOrDefault(
                ReturnsApi::class.java,
                context,
                config,
                repathFilePath = "mock-data/data-repath/refunds.json",
                alternateResponseCodesFilePath = "mock-data/alternate-response-codes/refunds.json"
            )
    }
}
