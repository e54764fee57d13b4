/*
 * Dagger module that generates Android injectors for the coupon filter-and-sort activity and its
 * fragment. Each gets its own scope, and both use the bindings from
 * CouponFilterAndSortProviderModule.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class CouponFilterModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [CouponFilterAndSortProviderModule::class])
    abstract fun contributeCouponFilterAndSortActivity(): CouponFilterAndSortActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [CouponFilterAndSortProviderModule::class])
    abstract fun contributeCouponFilterAndSortActivityFragmentInjector(): CouponFilterAndSortActivityFragment
}
