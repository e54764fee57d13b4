package com.taltelin.mobile.coupon.common.view

/**
 * A coupon view with the coupon's expiry, days left and messages.
 */
interface ViewWithCouponMetadata : ViewWithCouponMessages {
    var expiryText: CharSequence?
    var expiryContentDescription: CharSequence?
    var daysLeftText: CharSequence?
}
