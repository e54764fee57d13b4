/*
 * Dagger module that creates injectors for the onboarding activity and the welcome fragment. Each
 * one installs WalgreensModule, which puts WalgreensViewModel into the view model map under its
 * class key, where the injected ViewModelProvider.Factory finds it.
 */
package com.taltelin.mobile.thirdpartyintegration.walgreens

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.thirdpartyintegration.walgreens.ui.WalgreensOnboardingActivity
import com.taltelin.mobile.thirdpartyintegration.walgreens.ui.WalgreensWelcomeFragment
import com.taltelin.mobile.thirdpartyintegration.walgreens.viewmodel.WalgreensViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * The welcome of Walgreens customers (onboarding activity and welcome fragment).
 */
@Module
abstract class WalgreensFeatureModule {

    /**
     * An activity-scoped injector with its own copy of the view model binding.
     */
    @ContributesAndroidInjector(modules = [WalgreensModule::class])
    @ActivityScope
    internal abstract fun contributeWalgreensOnboardingActivity(): WalgreensOnboardingActivity

    /**
     * A fragment-scoped injector, so the fragment can be given the factory it uses.
     */
    @ContributesAndroidInjector(modules = [WalgreensModule::class])
    @FragmentScope
    internal abstract fun contributeWalgreensWelcomeFragment(): WalgreensWelcomeFragment

    /** The Walgreens view model in the view model map. */
    @Module
    abstract class WalgreensModule {
        /**
         * Binds needs no body; the view model is built through its injected constructor.
         */
        @Binds
        @IntoMap
        @ViewModelKey(WalgreensViewModel::class)
        abstract fun bindWalgreensViewModel(viewModel: WalgreensViewModel): ViewModel
    }
}
