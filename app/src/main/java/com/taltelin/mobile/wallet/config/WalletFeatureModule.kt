package com.taltelin.mobile.wallet.config

import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Registers the card management activity with dagger-android; its subcomponent installs
 * [WalletModule], whose screens and view model live there.
 */
@Module
abstract class WalletFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [WalletModule::class])
    internal abstract fun contributeCardManagementActivity(): CardManagementActivity
}
