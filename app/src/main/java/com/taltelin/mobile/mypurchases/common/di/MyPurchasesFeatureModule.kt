/*
 * Registers Dagger injectors for the My Purchases activity and its four fragments. Each injector
 * makes a subcomponent for its host and installs the same MyPurchasesModule, so the activity and
 * every fragment can build the same four view models and the purchase network bindings. A new
 * screen in this feature needs another injector here with that module.
 */
package com.taltelin.mobile.mypurchases.common.di

import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.mypurchases.common.view.MyPurchasesOrdersFragment
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFragment
import com.taltelin.mobile.mypurchases.list.view.MyPurchasesListFragment
import com.taltelin.mobile.mypurchases.receiptimage.view.ReceiptImageFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The My Purchases screens.
 */
@Module
abstract class MyPurchasesFeatureModule {

    /**
     * The activity's subcomponent is activity-scoped, while the fragment subcomponents below are
     * fragment-scoped.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [MyPurchasesModule::class])
    abstract fun contributeMyPurchasesActivity(): MyPurchasesActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [MyPurchasesModule::class])
    abstract fun contributeMyPurchasesOrdersFragment(): MyPurchasesOrdersFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [MyPurchasesModule::class])
    abstract fun contributeMyPurchasesListFragment(): MyPurchasesListFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [MyPurchasesModule::class])
    abstract fun contributeMyPurchasesDetailsFragment(): MyPurchasesDetailsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [MyPurchasesModule::class])
    abstract fun contributeReceiptImageFragment(): ReceiptImageFragment
}
