/*
 * Dagger bindings for the home carousels. Two view models go into the ViewModel map, keyed by
 * their class, and WeeklyAdsRefreshAction goes into the set of ModalityChangedAction.
 */
package com.taltelin.mobile.home.carousels.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.home.carousels.viewmodels.DiscoverOurProductsViewModel
import com.taltelin.mobile.home.carousels.viewmodels.WaysToSaveViewModel
import com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsRefreshAction
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.IntoSet

@Module
interface CarouselModule {

    @Binds
    @IntoMap
    @ViewModelKey(DiscoverOurProductsViewModel::class)
    fun bindDiscoverOurProductsViewModel(viewModel: DiscoverOurProductsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WaysToSaveViewModel::class)
    fun bindWaysToSaveViewModel(viewModel: WaysToSaveViewModel): ViewModel

    @Binds
    @IntoSet
    fun bindWeeklyAdRefreshAction(action: WeeklyAdsRefreshAction): ModalityChangedAction
}
