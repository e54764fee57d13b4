package com.taltelin.mobile.coupon.common.view

import com.taltelin.mobile.coupon.common.model.CouponExpansionState

/**
 * Used to give coupon layouts the ability to expand and show some detail.
 *
 * @see [ViewWithCouponMessages]
 * @see [ViewWithCouponActions]
 * @see [ViewWithQualifyingProductActions]
 */
interface ExpandableCouponView {

    /**
     * Set or get the current expansion state.
     */
    var expansionState: CouponExpansionState?

    /**
     * Set the listener to be called when the user taps on the "view more" footer.
     */
    fun setViewMoreOnClickListener(listener: () -> Unit)
}
