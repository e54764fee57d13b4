/*
 * Declares a fragment-scoped Dagger Android injector for each of the six education fragments and
 * includes the view model binding module, so one include wires up the whole fragment set. Each
 * method makes Dagger generate a subcomponent that injects that fragment type, and a fragment
 * without a method here cannot be injected this way.
 */
package com.taltelin.mobile.savings.education.di

import com.taltelin.mobile.savings.education.view.SavingsCenterEducationCashBackFragment
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationDigitalCouponsInfoFragment
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationFragment
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationLandingFragment
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationSignMeUpFragment
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationWeeklyAdFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module(includes = [SavingsEducationModule::class])
abstract class SavingsEducationFeatureModule {
    /**
     * FragmentScope ties scoped bindings in each generated subcomponent to that subcomponent, so
     * every injected fragment gets its own instances instead of sharing them with other fragments.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesSavingsCenterEducationFragment(): SavingsCenterEducationFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract
    fun contributesSavingsCenterEducationLandingFragment():
        SavingsCenterEducationLandingFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract
    fun contributesSavingsCenterSignMeUpFragment():
        SavingsCenterEducationSignMeUpFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract
    fun contributesSavingsCenterEducationCashBackFragment():
        SavingsCenterEducationCashBackFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract
    fun contributesSavingsCenterWeeklyAdFragment():
        SavingsCenterEducationWeeklyAdFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract
    fun contributesSavingsCenterEducationDigitalCouponsInfoFragment():
        SavingsCenterEducationDigitalCouponsInfoFragment
}
