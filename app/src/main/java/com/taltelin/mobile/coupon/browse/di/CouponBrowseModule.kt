/*
 * Registers the coupon browse screens with Dagger: it brings in CouponModule's bindings, generates
 * an injector subcomponent for each fragment, and adds both view models to a map of ViewModel
 * entries keyed by class.
 */
package com.taltelin.mobile.coupon.browse.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.coupon.browse.view.BrowseCouponListFragment
import com.taltelin.mobile.coupon.browse.view.CouponBrowseCategoryFragment
import com.taltelin.mobile.coupon.browse.vm.BrowseCouponListViewModel
import com.taltelin.mobile.coupon.browse.vm.CouponBrowseCategoryViewModel
import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module(
    includes = [
        CouponModule::class
    ]
)
internal abstract class CouponBrowseModule {
    /**
     * The generated subcomponent carries FragmentScope, so scoped bindings are shared within one
     * injected fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeCouponBrowseFragment(): CouponBrowseCategoryFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeBrowseCouponListFragment(): BrowseCouponListFragment

    /**
     * Each map entry needs a unique class key; a duplicate key fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CouponBrowseCategoryViewModel::class)
    abstract fun bindCouponBrowseViewModel(
        viewModel: CouponBrowseCategoryViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BrowseCouponListViewModel::class)
    abstract fun bindBrowseCouponListViewModel(
        viewModel: BrowseCouponListViewModel
    ): ViewModel
}
