/*
 * Adds to dagger-android one injector for the rewards activity and one for each of its five
 * fragments, and also brings in RewardsModule. The activity's subcomponent also includes
 * InStoreModule and is activity scoped. The fragments' subcomponents are fragment scoped and
 * declared at this module's level, so they get no InStoreModule bindings. The view model binding
 * joins the multibound map of view models.
 */
package com.taltelin.mobile.rewards.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.instore.dagger.InStoreModule
import com.taltelin.mobile.rewards.ui.AboutRewardsFragment
import com.taltelin.mobile.rewards.ui.DetailRewardsFragment
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsViewModel
import com.taltelin.mobile.rewards.ui.MainRewardsFragment
import com.taltelin.mobile.rewards.ui.MonthRewardsDetailFragment
import com.taltelin.mobile.rewards.ui.WelcomeRewardsFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Registers the fuel points screens with dagger-android and binds their view model.
 */
@Module(includes = [RewardsModule::class])
abstract class LoyaltyRewardsModule {

    /**
     * InStoreModule's bindings are visible only in the activity's subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    abstract fun contributeLoyaltyRewardsActivity(): LoyaltyRewardsActivity

    /**
     * Each fragment contribution gives the fragment its own subcomponent with no extra modules.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeWelcomeRewardsFragment(): WelcomeRewardsFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeMainRewardsFragment(): MainRewardsFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAboutRewardsFragment(): AboutRewardsFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeMonthRewardsDetailFragment(): MonthRewardsDetailFragment

    /**
     * The method name and the fragment class name differ; the injector is keyed by the returned
     * type, DetailRewardsFragment.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeRewardsDetailFragment(): DetailRewardsFragment

    /**
     * Places LoyaltyRewardsViewModel into the map of ViewModel providers under its class, and
     * Dagger builds it from its injectable constructor.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoyaltyRewardsViewModel::class)
    abstract fun bindLoyaltyRewardsViewModel(viewModel: LoyaltyRewardsViewModel): ViewModel
}
