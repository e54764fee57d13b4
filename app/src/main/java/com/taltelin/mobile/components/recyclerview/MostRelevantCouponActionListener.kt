package com.taltelin.mobile.components.recyclerview

import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction

/**
 * Told about the coupon of a product row by the row's adapter position.
 */
interface MostRelevantCouponActionListener {
    fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction)

    fun onCouponExpandCollapse(position: Int)
}
