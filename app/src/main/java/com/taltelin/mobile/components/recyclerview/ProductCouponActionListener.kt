/*
 * Callbacks for reporting coupon analytics actions and coupon expand or collapse events.
 */
package com.taltelin.mobile.components.recyclerview

import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction

interface ProductCouponActionListener {
    fun onCouponAnalyticsAction(action: ProductCouponAnalyticAction)
    fun onCouponExpandCollapse()
}
