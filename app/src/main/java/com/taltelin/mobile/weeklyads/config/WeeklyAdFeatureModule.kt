/*
 * Declares a Dagger Android injector for each weekly ad activity and fragment, each generating a
 * subcomponent in which only its listed modules are installed. The scope annotation on a method
 * scopes that subcomponent. Most of them install WeeklyAdCircularsModule so the injected screen
 * can obtain the weekly ad view models.
 */
package com.taltelin.mobile.weeklyads.config

import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsActivity
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment
import com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment
import com.taltelin.mobile.navigation.NavigationModule
import com.taltelin.mobile.productcatalog.addproduct.config.AddProductModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.weeklyads.di.WeeklyAdsModule
import com.taltelin.mobile.weeklyads.ui.controller.WeeklyAdSignInDelegateActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Injectors of the weekly ad screens.
 */
@Module
internal abstract class WeeklyAdFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [WeeklyAdCircularsModule::class])
    abstract fun contributeWeeklyAdCircularsActivity(): WeeklyAdCircularsActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [WeeklyAdCircularsModule::class])
    abstract fun contributeWeeklyAdCircularsFragment(): WeeklyAdCircularsFragment

    /**
     * Lists no modules, so this activity gets only the parent graph's bindings and not the weekly
     * ad view models.
     */
    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeWeeklyAdItemDetailsActivity(): WeeklyAdItemDetailsActivity

    /**
     * The only injector here with WeeklyAdsModule, which supplies the weekly ad API and DAO to
     * this bottom sheet.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [WeeklyAdsModule::class, WeeklyAdCircularsModule::class])
    abstract fun contributeWeeklyAdItemDetailsBottomSheetFragment(): WeeklyAdItemDetailsBottomSheetFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [WeeklyAdCircularsModule::class, AddProductModule::class])
    abstract fun contributeWeeklyAdItemDetailsFragment(): WeeklyAdItemDetailsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [WeeklyAdCircularsModule::class])
    abstract fun contributeWeeklyAdPrintViewFragment(): WeeklyAdPrintViewFragment

    /**
     * Carries no scope annotation, so its subcomponent is unscoped; NavigationModule is installed
     * in it alone.
     */
    @ContributesAndroidInjector(modules = [NavigationModule::class])
    abstract fun contributeWeeklyAdSignInDelegateActivity(): WeeklyAdSignInDelegateActivity
}
