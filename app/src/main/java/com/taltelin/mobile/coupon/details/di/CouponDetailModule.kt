/*
 * Dagger module for the coupon detail screen that also pulls in CouponModule's bindings. It puts
 * CouponDetailViewModel into the multibound ViewModel map under its class key, and generates a
 * fragment-scoped injector for CouponDetailFragment.
 */
package com.taltelin.mobile.coupon.details.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.coupon.details.view.CouponDetailFragment
import com.taltelin.mobile.coupon.details.vm.CouponDetailViewModel
import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module(includes = [CouponModule::class])
abstract class CouponDetailModule {
    @ViewModelKey(CouponDetailViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindCouponDetailViewModel(couponDetailViewModel: CouponDetailViewModel): ViewModel

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeCouponDetailFragment(): CouponDetailFragment
}
