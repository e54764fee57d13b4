/*
 * Registers HomeCouponCarouselViewModel in Dagger's ViewModel map under its own class key, so a
 * map-based factory can create it by class, and pulls in the coupon provider and pending coupon
 * modules.
 */
package com.taltelin.mobile.digitalcoupons.ui.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.couponsreformation.di.PendingCouponModule
import com.taltelin.mobile.digitalcoupons.di.CouponProviderModule
import com.taltelin.mobile.digitalcoupons.ui.viewmodels.HomeCouponCarouselViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Any component that installs this module also gets every binding from the two included modules.
 */
@Module(includes = [CouponProviderModule::class, PendingCouponModule::class])
abstract class CouponCarouselModule {

    /**
     * Binds the Home Screen Coupon Carousel's view model to the key necessary for dependency
     * injection.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HomeCouponCarouselViewModel::class)
    abstract fun bindCouponCarouselViewModel(viewModel: HomeCouponCarouselViewModel): ViewModel
}
