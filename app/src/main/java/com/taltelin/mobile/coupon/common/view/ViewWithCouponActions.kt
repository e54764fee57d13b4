package com.taltelin.mobile.coupon.common.view

import com.taltelin.mobile.coupon.common.model.CouponActionState

/**
 * A coupon view with the clip/unclip action button, or pending text in its place.
 */
interface ViewWithCouponActions {
    var isPending: Boolean
    var pendingText: CharSequence?
    var isActionVisible: Boolean
    var isActionEnabled: Boolean
    var isActionIndicatorMode: Boolean
    var isActionLoading: Boolean
    var actionState: CouponActionState

    fun setActionOnClickListener(listener: () -> Unit)
}
