package com.taltelin.mobile.coupon.common.view

/**
 * A coupon view with the coupon's terms and legal code.
 */
interface ViewWithCouponDisclaimer {
    var longDescription: CharSequence?
    var legalCode: CharSequence?
}
