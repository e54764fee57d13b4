/*
 * Declares Dagger Android subcomponents for two in-store fragments. Both install
 * ShopInStoreModeModule and HomeActivityModule, and only the quick options fragment also installs
 * InStoreModule.
 */
package com.taltelin.mobile.instore.dagger

import com.taltelin.mobile.home.dagger.HomeActivityModule
import com.taltelin.mobile.home.shopinstoremode.di.ShopInStoreModeModule
import com.taltelin.mobile.instore.ui.view.InStoreOptInModalFragment
import com.taltelin.mobile.instore.ui.view.InStoreQuickOptionsFragment
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * This is used for wiring up InStore fragments
 */
@Module
abstract class InStoreFragmentModule {

    /*
     * Fragments
     */

    @FragmentScope
    @ContributesAndroidInjector(modules = [ShopInStoreModeModule::class, HomeActivityModule::class])
    abstract fun contributeInStoreOptInModalFragmentInjector():
            InStoreOptInModalFragment

    /**
     * InStoreModule is added here so that InStoreQuickOptionsViewModel, which it binds into the
     * view model map, can be resolved for this fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [
        ShopInStoreModeModule::class,
        InStoreModule::class,
        HomeActivityModule::class
    ])
    abstract fun contributeInStoreQuickOptionsFragmentInjector():
            InStoreQuickOptionsFragment
}
