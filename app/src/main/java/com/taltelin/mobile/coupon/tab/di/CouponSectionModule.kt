/*
 * Registers the coupon tab view models in Dagger's multibound map of ViewModel, keyed by class,
 * and declares fragment-scoped injectors for the All Coupons and My Coupons list fragments. The
 * included coupon and store locator modules supply bindings these view models and fragments can
 * depend on.
 */
package com.taltelin.mobile.coupon.tab.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.coupon.list.vm.AllCouponsEspotViewModel
import com.taltelin.mobile.coupon.tab.view.AllCouponsListFragment
import com.taltelin.mobile.coupon.tab.view.MyCouponsListFragment
import com.taltelin.mobile.coupon.tab.vm.AllCouponsListViewModel
import com.taltelin.mobile.coupon.tab.vm.MyCouponsListViewModel
import com.taltelin.mobile.storelocator.config.StoreLocatorModule
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Dependency Injection for the coupon section (All Coupons and My Coupons lists)
 */
@Module(
    includes = [
        CouponModule::class,
        StoreLocatorModule::class
    ]
)
internal abstract class CouponSectionModule {

    /**
     * Each binding adds one map entry under its class key, so two bindings with the same key in
     * one component fail at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AllCouponsListViewModel::class)
    abstract fun bindAllCouponsListViewModel(allCouponsListViewModel: AllCouponsListViewModel): ViewModel

    /**
     * The espot view model comes from the list package but shares this map, so no other installed
     * module may bind the same key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AllCouponsEspotViewModel::class)
    abstract fun bindAllCouponsEspotViewModel(
        allCouponsEspotViewModel: AllCouponsEspotViewModel
    ): ViewModel

    /**
     * Lookups use the MyCouponsListViewModel class as key, whatever this method is named.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyCouponsListViewModel::class)
    abstract fun bindMyCouponsViewModel(myCouponsViewModel: MyCouponsListViewModel): ViewModel

    /**
     * Support injection for a AllCouponsListFragment
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAllCouponsListFragment(): AllCouponsListFragment

    /**
     * Support injection for a MyCouponsListFragment
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeMyCouponsListFragment(): MyCouponsListFragment
}
