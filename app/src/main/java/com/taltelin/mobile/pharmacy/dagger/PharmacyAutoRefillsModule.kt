/*
 * Generates the activity-scoped Dagger subcomponent that injects the auto refills screen with
 * bindings from PharmacyModule and PharmacyBindsModule.
 */
package com.taltelin.mobile.pharmacy.dagger

import com.taltelin.mobile.pharmacy.refillsauto.AutoRefillsActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Auto refills of the signed-in patient.
 */
@Module
abstract class PharmacyAutoRefillsModule {

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributeAutoRefillsActivity(): AutoRefillsActivity
}
