/*
 * Adds BannerLoyaltyCardViewModel to the multibound map of ViewModel providers, keyed by its
 * class, so that it can be looked up by that class.
 */
package com.taltelin.mobile.loyalty.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class BannerLoyaltyCardViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(BannerLoyaltyCardViewModel::class)
    abstract fun bindsBannerLoyaltyCardViewModel(viewModel: BannerLoyaltyCardViewModel): ViewModel
}
