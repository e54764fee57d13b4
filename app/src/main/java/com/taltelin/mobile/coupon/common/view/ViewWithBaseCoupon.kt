package com.taltelin.mobile.coupon.common.view

/**
 * The base view with basic coupon elements that are common to all views.
 *
 * @see [ViewWithCouponActions]
 */
interface ViewWithBaseCoupon : ViewWithCouponActions {

    /**
     * Set the main title text.
     */
    var titleText: CharSequence?

    /**
     * Set the main description text.
     */
    var descriptionText: CharSequence?

    /**
     * Set the main view's content description.
     */
    var rootContentDescription: CharSequence?

    /**
     * Indicates whether the layout should be visibly shown or not.
     */
    var isVisible: Boolean

    /**
     * Set the listener to be called when the user clicks to view a coupon detail.
     */
    fun setOnClickListener(listener: () -> Unit)
}
