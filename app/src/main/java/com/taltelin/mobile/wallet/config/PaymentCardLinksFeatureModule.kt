/*
 * Dagger module that generates injectors for the payment card links activity and fragment. Each
 * generated subcomponent installs PaymentCardLinksModule, so both screens get the view model
 * binding, under activity or fragment scope respectively.
 */
package com.taltelin.mobile.wallet.config

import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.wallet.ui.PaymentCardLinksActivity
import com.taltelin.mobile.wallet.ui.PaymentCardLinksFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class PaymentCardLinksFeatureModule {

    @ContributesAndroidInjector(
        modules = [PaymentCardLinksModule::class]
    )
    @ActivityScope
    abstract fun contributePaymentCardLinksActivity(): PaymentCardLinksActivity

    @ContributesAndroidInjector(
        modules = [PaymentCardLinksModule::class]
    )
    @FragmentScope
    abstract fun contributePaymentCardLinksFragment(): PaymentCardLinksFragment
}
