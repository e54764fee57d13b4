/*
 * Registers RewardsLandingActivity for dagger-android injection and adds RewardsLandingViewModel
 * to the multibound ViewModel map. A map-backed factory can then create the view model for the
 * activity from its class key.
 */
package com.taltelin.mobile.rewards.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.rewards.ui.RewardsLandingActivity
import com.taltelin.mobile.rewards.ui.RewardsLandingViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Registers the rewards landing page with dagger-android and binds its view model.
 */
@Module
abstract class RewardsLandingPageModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeRewardsLandingActivity(): RewardsLandingActivity

    /**
     * Keyed by the view model class; a second binding with the same key would fail the Dagger
     * build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RewardsLandingViewModel::class)
    abstract fun bindRewardsLandingViewModel(viewModel: RewardsLandingViewModel): ViewModel
}
