/*
 * Declares the checkout activity's injector: Dagger generates an activity-scoped subcomponent that
 * installs the checkout graph and the fragment injectors, so those fragments become children of
 * it.
 */
package com.taltelin.mobile.checkout.di

import com.taltelin.mobile.checkout.controller.NewCheckoutActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
internal abstract class CheckoutFeatureModule {
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            NewCheckoutModule::class,
            CheckoutFragmentsModule::class
        ]
    )
    abstract fun contributeNewCheckoutActivity(): NewCheckoutActivity
}
