/*
 * Has Dagger generate an injector subcomponent for HomePharmacyFragment whose @Inject fields are
 * filled from HomePharmacyModule's bindings.
 */
package com.taltelin.mobile.home.pharmacy.di

import com.taltelin.mobile.home.pharmacy.view.HomePharmacyFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * @suppress
 *
 */
@Module
abstract class HomePharmacyFeatureModule {
    @ContributesAndroidInjector(modules = arrayOf(HomePharmacyModule::class))
    abstract fun contributeHomePharmacyFragment(): HomePharmacyFragment
}
