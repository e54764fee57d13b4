/*
 * Dagger wiring for the returns feature. It adds ReturnsViewModel to the ViewModel map keyed by
 * its class and generates injectors for the select, details, review and result fragments.
 * Including ReturnsNetworkModule makes ReturnsApi available to the same graph.
 */
package com.taltelin.mobile.returns.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.view.DetailsFragment
import com.taltelin.mobile.returns.view.ResultFragment
import com.taltelin.mobile.returns.view.review.ReviewFragment
import com.taltelin.mobile.returns.view.select.SelectFragment
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module(includes = [ReturnsNetworkModule::class])
internal interface ReturnsModule {

    /**
     * The ViewModelKey, not the method name, decides which class this map entry serves.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ReturnsViewModel::class)
    fun bindMyPurchasesViewModel(viewModel: ReturnsViewModel): ViewModel

    /**
     * Each injector gets a generated subcomponent, so the fragment can receive members injection.
     */
    @ContributesAndroidInjector
    fun contributeReturnsSelectFragmentInjector(): SelectFragment

    @ContributesAndroidInjector
    fun contributeReturnsDetailsFragmentInjector(): DetailsFragment

    @ContributesAndroidInjector
    fun contributeReturnsReviewFragmentInjector(): ReviewFragment

    @ContributesAndroidInjector
    fun contributeReturnsResultFragmentInjector(): ResultFragment
}
