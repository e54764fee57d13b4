/*
 * Lets Dagger generate an injector for the onboarding activity, the pager fragment and two of the
 * cash back screens, so their @Inject fields are filled when Android injection runs for them.
 */
package com.taltelin.mobile.coupon.onboarding.di

import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingActivity
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingFragment
import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentOne
import com.taltelin.mobile.coupon.onboarding.view.cashback.CashBackAwarenessFragmentTwo
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Injectors of the feature onboarding screens.
 */
@Module
interface FeatureOnboardingModule {
    /**
     * Activity-scoped, so bindings with that scope live as long as one activity instance; the
     * fragment injectors below use fragment scope instead.
     */
    @ActivityScope
    @ContributesAndroidInjector
    fun contributeOnboardingActivity(): FeatureOnboardingActivity

    @FragmentScope
    @ContributesAndroidInjector
    fun contributeOnboardingFragment(): FeatureOnboardingFragment

    @FragmentScope
    @ContributesAndroidInjector
    fun contributesCashBackAwarenessFragmentOne(): CashBackAwarenessFragmentOne

    @FragmentScope
    @ContributesAndroidInjector
    fun contributesCashBackAwarenessFragmentTwo(): CashBackAwarenessFragmentTwo
}
