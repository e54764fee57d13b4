/*
 * Pulls in ProductCardCouponViewModule and maps each interface to its implementation, with no code
 * of its own.
 */
package com.taltelin.mobile.components.product_card_coupon

import com.taltelin.mobile.ProductCardCouponAction
import com.taltelin.mobile.ProductOutwardNavigator
import dagger.Binds
import dagger.Module

/**
 * This module provides the concrete implementation types for the [ProductCardCouponAction]
 * and [ProductOutwardNavigator] interfaces.
 */
@Module(includes = [ProductCardCouponViewModule::class])
internal abstract class ProductCardCouponModule {
    @Binds
    internal abstract fun bindProductCardCouponAction(
        productCardCouponActionExecutor: ProductCardCouponActionExecutor
    ): ProductCardCouponAction

    @Binds
    internal abstract fun bindProductOutwardNavigator(
        productOutwardNavigationRouter: ProductOutwardNavigationRouter
    ): ProductOutwardNavigator
}
