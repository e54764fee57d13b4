/*
 * Groups coupon provider, pending coupon, espot and add-product bindings, so including one module
 * brings in all four.
 */
package com.taltelin.mobile.coupon.di

import com.taltelin.mobile.couponsreformation.di.PendingCouponModule
import com.taltelin.mobile.digitalcoupons.di.CouponProviderModule
import com.taltelin.mobile.espot.ESpotModule
import com.taltelin.mobile.productcatalog.addproduct.config.AddProductModule
import dagger.Module

/**
 * Dagger module to provide components required by coupons.
 */
@Module(
    includes = [
        CouponProviderModule::class,
        PendingCouponModule::class,
        ESpotModule::class,
        AddProductModule::class
    ]
)
/**
 * Has no members and exists only to carry the includes list.
 */
abstract class CouponModule
