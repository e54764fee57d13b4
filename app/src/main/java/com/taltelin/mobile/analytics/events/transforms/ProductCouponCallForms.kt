/*
 * Exposes the coupon lists of an EnrichedProduct as plain functions, which Java sees as static
 * methods of ProductCouponCallForms. Each returns the product's property as it is, so a null list
 * comes back null.
 */
@file:JvmName("ProductCouponCallForms")

package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/*
 * The getter forms of [baseCoupons] and [analyticsAddToListCoupons] that Kotlin callers use.
 */

fun EnrichedProduct.getBaseCoupons(): List<BaseCoupon>? = baseCoupons

fun EnrichedProduct.getAnalyticsAddToListCoupons(): List<CouponValueBuilder.AddToListCoupon>? =
    analyticsAddToListCoupons

/**
 * Renamed for the JVM because the extension above already compiles to a static
 * getAnalyticsAddToListCoupons(EnrichedProduct), and the two would clash without it.
 */
@JvmName("analyticsAddToListCouponsOf")
fun getAnalyticsAddToListCoupons(product: EnrichedProduct): List<CouponValueBuilder.AddToListCoupon>? =
    product.analyticsAddToListCoupons
