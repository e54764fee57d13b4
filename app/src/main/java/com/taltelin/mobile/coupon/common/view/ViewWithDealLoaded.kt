package com.taltelin.mobile.coupon.common.view

/**
 * A cash back view that can show that the deal is loaded to the card.
 */
interface ViewWithDealLoaded {
    var isDealLoadedVisible: Boolean
}
