package com.taltelin.mobile.components.product_card_coupon

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module for wiring the product card coupon view
 */
@Module
interface ProductCardCouponViewModule {

    /**
     * Contributes the injector for the product card coupon view.
     */
    @ContributesAndroidInjector
    fun bindProductCardCouponView(): ProductCardCouponView
}
