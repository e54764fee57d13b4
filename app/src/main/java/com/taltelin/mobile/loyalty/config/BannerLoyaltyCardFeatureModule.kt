/*
 * Makes dagger-android generate an injector for the loyalty card activity and for each of its
 * fragments, so that each screen can be given its dependencies when it is injected. Every injector
 * installs the view model binding module. The activity and the two alt-id fragments also install
 * the API module.
 */
package com.taltelin.mobile.loyalty.config

import com.taltelin.mobile.loyalty.ui.AddAltIdFragment
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardBarCodeFragment
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardDetailsFragment
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardFragment
import com.taltelin.mobile.loyalty.ui.EditAltIdFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class BannerLoyaltyCardFeatureModule {
    /**
     * The activity's injector is activity-scoped, while the fragment injectors below use
     * FragmentScope, so scoped bindings last as long as their own screen.
     */
    @ContributesAndroidInjector(modules = [BannerLoyaltyCardViewModelModule::class, LoyaltyApiModule::class])
    @ActivityScope
    abstract fun contributeBannerLoyaltyCardActivity(): BannerLoyaltyCardActivity

    @ContributesAndroidInjector(modules = [BannerLoyaltyCardViewModelModule::class])
    @FragmentScope
    abstract fun contributeBannerLoyaltyCardFragment(): BannerLoyaltyCardFragment

    @ContributesAndroidInjector(modules = [BannerLoyaltyCardViewModelModule::class])
    @FragmentScope
    abstract fun contributeBannerLoyaltyCardDetailsFragment(): BannerLoyaltyCardDetailsFragment

    @ContributesAndroidInjector(modules = [BannerLoyaltyCardViewModelModule::class])
    @FragmentScope
    abstract fun contributeBannerLoyaltyCardBarCodeFragment(): BannerLoyaltyCardBarCodeFragment

    /**
     * Each injector builds its own subcomponent, so the add and edit alt-id fragments list
     * LoyaltyApiModule themselves to be given a LoyaltyApi.
     */
    @ContributesAndroidInjector(modules = [BannerLoyaltyCardViewModelModule::class, LoyaltyApiModule::class])
    @FragmentScope
    abstract fun contributeMyAccountAddAltIdFragment(): AddAltIdFragment

    @ContributesAndroidInjector(modules = [BannerLoyaltyCardViewModelModule::class, LoyaltyApiModule::class])
    @FragmentScope
    abstract fun contributeMyAccountEditAltIdFragment(): EditAltIdFragment
}
