package com.taltelin.mobile.coupon.common.view

/**
 * A coupon view that names the coupon's first program.
 */
interface ViewWithProgram {
    var programText: CharSequence?
}
