/*
 * Registers product-coupon bindings with Dagger: the list view model goes into the multibound
 * ViewModel map under its class key, and each fragment gets a generated Android injector in a
 * fragment-scoped subcomponent. Bindings from CouponModule come in through includes.
 */
package com.taltelin.mobile.coupon.product.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.coupon.product.view.ProductCouponsListFragment
import com.taltelin.mobile.coupon.product.view.ProductDetailCouponsListFragment
import com.taltelin.mobile.coupon.product.vm.ProductCouponsListViewModel
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Dependency injection module for product coupons.
 */
@Module(includes = [CouponModule::class])
internal abstract class CouponProductsModule {

    /**
     * Binds adds no instance of its own, so Dagger must be able to provide
     * ProductCouponsListViewModel elsewhere.
     */
    @ViewModelKey(ProductCouponsListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindProductCouponsListViewModel(productCouponsListViewModel: ProductCouponsListViewModel): ViewModel

    /**
     * FragmentScope objects are shared only within one fragment's injected subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeProductCouponsListFragment(): ProductCouponsListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeProductDetailCouponsListFragment(): ProductDetailCouponsListFragment
}
