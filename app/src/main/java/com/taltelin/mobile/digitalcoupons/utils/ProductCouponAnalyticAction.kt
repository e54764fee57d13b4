package com.taltelin.mobile.digitalcoupons.utils

/**
 * What a user did with the coupon of a product card, reported to analytics. [ERROR] carries the
 * failure's [message].
 */
enum class ProductCouponAnalyticAction {
    LOAD,
    SEE_MORE,
    COUPON_VIEW_DETAIL,
    ERROR;

    var message: String? = null
}
