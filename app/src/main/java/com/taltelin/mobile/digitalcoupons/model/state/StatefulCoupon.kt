/*
 * Bundles a coupon with its CouponState and the display data around it, such as qualifying
 * products, forced loading, feedback text and expansion state, into one value.
 */
package com.taltelin.mobile.digitalcoupons.model.state

import com.taltelin.mobile.coupon.common.model.CouponExpansionState
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState

/**
 * As a data class, its equality and copy cover every field, so changing only the state or the
 * feedback gives a new, unequal value.
 */
data class StatefulCoupon(
    val coupon: Coupon,
    val qualifyingProductState: QualifyingProductsState,
    val state: CouponState,
    val forceLoading: Boolean,
    /** Content description for the coupon's root view. */
    val rootContentDescription: String,
    val feedbackMessage: String?,
    val feedbackPositive: Boolean,
    val expansionState: CouponExpansionState?,
    val legalCode: String?
)
