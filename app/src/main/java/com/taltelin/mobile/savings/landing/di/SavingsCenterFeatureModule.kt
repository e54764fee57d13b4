/*
 * Registers Dagger Android subcomponents for the savings center activity and its four fragments,
 * so each can be injected with its own scope. The activity is bound to ActivityScope and the
 * fragments to FragmentScope. The weekly ads and coupon fragments get extra modules installed only
 * in their own subcomponents. The cash back module is included at module level instead, so its
 * bindings belong to the enclosing component and are visible to every one of these subcomponents.
 */
package com.taltelin.mobile.savings.landing.di

import com.taltelin.mobile.coupon.cashback.savings.di.CashBackSavingsCenterModule
import com.taltelin.mobile.coupon.cashback.savings.view.SavingsCenterCashBackFragment
import com.taltelin.mobile.coupon.savings.di.CouponSavingsCenterModule
import com.taltelin.mobile.coupon.savings.view.SavingsCenterCouponFragment
import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity
import com.taltelin.mobile.savings.landing.view.SavingsCenterFragment
import com.taltelin.mobile.savings.landing.view.SavingsCenterWeeklyAdsFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.weeklyads.config.WeeklyAdCircularsModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger module for any component related to the Savings Center
 */
@Module(
    includes = [
        CashBackSavingsCenterModule::class
    ]
)
/**
 * Stays abstract because Dagger only reads the annotated method signatures to generate the
 * subcomponents, and the class is never instantiated.
 */
abstract class SavingsCenterFeatureModule {

    /**
     * Dagger generated implementation of SavingsCenterActivity
     */
    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributesSavingsCenterActivity(): SavingsCenterActivity

    /**
     * Dagger generated implementation of SavingsCenterFragment
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesSavingsCenterFragment(): SavingsCenterFragment

    /**
     * Dagger generated implementation of SavingsCenterWeeklyAdsFragment
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [WeeklyAdCircularsModule::class])
    abstract fun contributesSavingsCenterWeeklyAdsFragment(): SavingsCenterWeeklyAdsFragment

    /**
     * Dagger generated implementation of SavingsCenterCouponFragment
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [CouponSavingsCenterModule::class])
    abstract fun contributesSavingsCenterCouponFragment(): SavingsCenterCouponFragment

    /**
     * Dagger generated implementation of SavingsCenterCashBackFragment
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesSavingsCenterCashBackFragment(): SavingsCenterCashBackFragment
}
