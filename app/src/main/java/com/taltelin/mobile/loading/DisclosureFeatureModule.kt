/*
 * Dagger module that generates an Android injector for DisclosureActivity, with DisclosureModule
 * installed in its subcomponent.
 */
package com.taltelin.mobile.loading

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class DisclosureFeatureModule {
    @ContributesAndroidInjector(modules = [DisclosureModule::class])
    abstract fun contributeWalgreensOnboardingActivity(): DisclosureActivity
}
