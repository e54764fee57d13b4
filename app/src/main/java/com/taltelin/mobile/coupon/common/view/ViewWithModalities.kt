package com.taltelin.mobile.coupon.common.view

/**
 * A coupon view that names the modalities (pickup, delivery, ...) the coupon is good for.
 */
interface ViewWithModalities {
    var modalityText: CharSequence?
    var modalityContentDescription: CharSequence?
}
