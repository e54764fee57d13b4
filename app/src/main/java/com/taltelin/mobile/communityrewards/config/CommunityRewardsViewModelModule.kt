/*
 * Adds CommunityRewardsViewModel to the multibound map of ViewModel classes, keyed by its class,
 * so a factory reading that map can create it with its injected dependencies.
 */
package com.taltelin.mobile.communityrewards.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Binds [CommunityRewardsViewModel] into the view model map.
 */
@Module
abstract class CommunityRewardsViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(CommunityRewardsViewModel::class)
    abstract fun bindCommunityRewardsViewModel(viewModel: CommunityRewardsViewModel): ViewModel
}
