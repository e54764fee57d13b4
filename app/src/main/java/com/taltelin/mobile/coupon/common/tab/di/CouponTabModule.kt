/*
 * Registers a fragment-scoped Dagger injector for CouponTabFragment and adds CouponTabsViewModel
 * to Dagger's multibound map of ViewModel instances, keyed by its class.
 */
package com.taltelin.mobile.coupon.common.tab.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment
import com.taltelin.mobile.coupon.tab.vm.CouponTabsViewModel
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Dagger module for coupon tab items and views
 */
@Module
abstract class CouponTabModule {

    /**
     * Contributes an injector for [CouponTabFragment]
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeCouponTabFragment(): CouponTabFragment

    /**
     * Dagger itself must be able to build CouponTabsViewModel; the map entry keyed by
     * CouponTabsViewModel::class then returns that instance as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CouponTabsViewModel::class)
    abstract fun bindCouponTabsViewModel(couponTabsViewModel: CouponTabsViewModel): ViewModel
}
