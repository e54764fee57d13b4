/*
 * Generates activity-scoped Dagger subcomponents for the EasyFill activity and the confirmation
 * activity, each with PharmacyModule and PharmacyBindsModule installed.
 */
package com.taltelin.mobile.pharmacy.dagger

import com.taltelin.mobile.pharmacy.common.PharmacyConfirmationFragmentActivity
import com.taltelin.mobile.pharmacy.easyfill.EasyFillFragmentActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * EasyFill: refilling by Rx number without signing in.
 */
@Module
abstract class PharmacyEasyFillModule {

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributeEasyFillFragmentActivity(): EasyFillFragmentActivity

    /**
     * The confirmation activity gets its own subcomponent, so its scoped objects are separate from
     * those of the EasyFill activity.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyConfirmationFragmentActivity(): PharmacyConfirmationFragmentActivity
}
